/*
 * Given the API, builds the call that fetches consume categories for the current city, filling a
 * CityReq with the city name with state and the service id from CityLocator.
 */
package app.splash

import app.api.LocalNewsApi
import app.location.CityLocator
import com.telrenia.android.localnews.network.req.CityReq

object CityRequestBuilder : (LocalNewsApi) -> Any {
    override fun invoke(api: LocalNewsApi): Any {
        return api.fetchConsumeCategoriesCall(
            CityReq(
                CityLocator.getCityNameWithState(),
                CityLocator.getCityServiceId(),
            )
        )
    }
}

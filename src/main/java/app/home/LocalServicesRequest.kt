/*
 * Fetches local services for the city name and service id that CityLocator currently reports.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.CityReq
import app.location.CityLocator

inline suspend fun LocalNewsApi.localServicesRequest() = fetchLocalServices(
    CityReq(
        CityLocator.getCityNameWithState(),
        CityLocator.getCityServiceId()
    )
)

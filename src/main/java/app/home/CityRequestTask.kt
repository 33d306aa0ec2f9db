/*
 * Requests consumable categories for the city held in CityLocator's store, sending its name with
 * state and its service id.
 */
package app.home

import app.api.LocalNewsApi
import app.location.CityLocator
import com.telrenia.android.localnews.network.req.CityReq

@JvmSynthetic
internal suspend fun LocalNewsApi.cityRequestTask() = fetchConsumeCategories(
    CityReq(CityLocator.store.getCityNameWithState(), CityLocator.store.getCityServiceId())
)

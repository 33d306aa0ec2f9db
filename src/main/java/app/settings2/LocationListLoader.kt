/*
 * Requests cities near one coordinate pair through ApiHolder and posts the result to the view
 * model's searchResults. Observers always get a value: a failed call or a missing list posts an
 * empty list.
 */
package app.settings2

import app.api.ApiHolder
import app.api.LocalNewsApi
import app.network.ApiResult as ResultWrapper
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.req.CityResponse
import com.telrenia.android.localnews.network.req.LocationReq
import com.telrenia.android.localnews.network.rsp.BaseResponse
import java.util.ArrayList

class LocationListLoader(
    private val viewModel: LocationViewModel,
    private val latitude: Double,
    private val longitude: Double,
) {
    suspend operator fun invoke() {
        val result = fetchLocationList(latitude, longitude)
        val data = result.response?.data
        // An error skips to the empty branch even when a response exists. A response whose data or
        // list is null does the same.
        if (result.error == null && data?.list != null) {
            val locations = data.list as ArrayList<City>
            locations.toString()
            // postValue can be called from a background coroutine, and observers get the value on
            // the main thread.
            viewModel.searchResults.postValue(locations)
        } else {
            viewModel.searchResults.postValue(arrayListOf())
        }
    }

    private suspend fun fetchLocationList(
        latitude: Double,
        longitude: Double
    ): ResultWrapper<BaseResponse<CityResponse<City?>>> =
        ApiHolder.request {
            fetchLocationList(
                LocationReq(latitude, longitude)
            )
        }
}

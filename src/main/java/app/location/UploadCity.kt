/*
 * Sends a city to the backend via api.updateCity. Only when the reply has no error and carries
 * data does it copy the same values onto UserCenter's current user and save that user.
 */
package app.location

import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.req.UpdateCityReq

class UploadCity(
    private val country: String,
    private val city: String,
    private val cityShow: String,
    private val cityInfo: City
) {
    suspend fun upload() {
        // Coordinates are sent as strings and the iso code comes from cityInfo. The country
        // parameter is not sent; it is used only for the user's lastCountry.
        val response = ApiHolder.request { api ->
            api.updateCity(
                UpdateCityReq(
                    cityInfo.iso,
                    city,
                    cityShow,
                    cityInfo.lat.toString(),
                    cityInfo.lng.toString(),
                    cityInfo.serviceCityId
                )
            )
        }
        val rspData = response.response?.data
        if (response.error != null || rspData == null) {
            CityLocator
        } else {
            CityLocator
            // 更新user信息
            var user = UserCenter.currentUser
            // With no current user, the backend update still stands but no local record changes.
            if (user != null) {
                user.city = city
                user.setUserCityShow(cityShow)
                user.lat = cityInfo.lat.toString()
                user.lon = cityInfo.lng.toString()
                user.lastCountry = country
                user.serviceCityId = cityInfo.serviceCityId
                UserCenter.updateUser(user)
            }
        }
    }
}

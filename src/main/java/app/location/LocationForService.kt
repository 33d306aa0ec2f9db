/*
 * Asks the backend through ApiHolder to resolve the city for a location request and, on success,
 * saves that city's country code in MMKV storage. locationForService runs the lookup on the IO
 * dispatcher inside the caller's scope and returns a Deferred, which the caller awaits to get a
 * City or null.
 */
package app.location

import app.api.ApiHolder
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.req.LocationReq
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class LocationForService(
    private val scope: CoroutineScope,
    private val locationReq: LocationReq
) {

    fun locationForService() = scope.async(Dispatchers.IO) { fetchCity() }

    private suspend fun fetchCity(): City? {
        CityLocator

        locationReq.lat
        locationReq.lon
        locationReq.iso
        locationReq.city_name_ascii
        locationReq.admin_name_ascii
        locationReq.sub_city_name_ascii
        val response = ApiHolder.request { api -> api.locateCity(locationReq) }
        val rspData = response.response?.data
        val error = response.error

        CityLocator

        rspData.toString()

        // An error takes priority over data, so a failed call yields null even if data came back.
        if (error != null) {
            error.toString()
            return null
        }

        if (rspData == null) {
            return null
        }

        val city = rspData.city
        city.toString()
        city?.lat
        city?.lng
        city.toString()
        if (city != null) {
            val iso = city.iso
            // A storage failure is caught and ignored, so the resolved city is still returned to
            // the caller.
            try {
                MMKV.defaultMMKV().encode("key_location_country", iso)
            } catch (e: Exception) {
                e.toString()
            }
            city.country

            return city
        }
        return null
    }
}

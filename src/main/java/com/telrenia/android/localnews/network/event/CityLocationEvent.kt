/*
 * Reports the city resolved for the user. onEvent drops calls with an empty city; otherwise it
 * builds a CityLocationEvent and passes it to Analytics.report. getBody then writes all five
 * values, the event name and a timestamp into a one-element JSON array.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class CityLocationEvent(
    private val lon: Double,
    private val lat: Double,
    private val city: String,
    private val city2: String,
    private val stateName: String
) :
    BaseEvent() {
    companion object {
        private const val VALUE_EVENT = "cityPosition"
        private const val KEY_LON = "lon"
        private const val KEY_LAT = "lat"
        private const val KEY_CITY = "city"
        private const val KEY_CITY2 = "city2"
        private const val KEY_STATE_NAME = "state_name"

        fun onEvent(lon: Double, lat: Double, city: String, city2: String, stateName: String) {
            // Only city is checked, so an empty city2 or stateName is still sent as an empty
            // string, while onEvent(1.0, 2.0, "", "x", "y") reports nothing.
            if (city.isNotEmpty()) {
                Analytics.report(CityLocationEvent(lon, lat, city, city2, stateName))
            }
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()

        jsonObj.addProperty("event", VALUE_EVENT)
        // lon and lat are written as JSON numbers through the Number overload of addProperty, not
        // as strings.
        jsonObj.addProperty(KEY_LON, lon)
        jsonObj.addProperty(KEY_LAT, lat)
        jsonObj.addProperty(KEY_CITY, city)
        jsonObj.addProperty(KEY_CITY2, city2)
        jsonObj.addProperty(KEY_STATE_NAME, stateName)
        jsonObj.addProperty(
            "timestamp",
            ServerTimeInterceptor.getCorrectedTime()
        )

        jsonArray.add(jsonObj)

        return jsonArray
    }
}

package com.telrenia.android.localnews.weather.data

/**
 * Reply of /api/weather/alerts: the alerts in force for the requested position, with the id and
 * version of the answer (sent back in the next WeatherReq for the area).
 */
class WeatherAlertRsp {
    var id: String? = null
    var version: Int? = null
    var alerts: List<WeatherAlert>? = null
}

package com.telrenia.android.localnews.weather.data

/**
 * The weather of one place as /api/weather/v2/detail answers it: the current reading, today's
 * hourly entries and the coming days. timezone is the place's offset from UTC in seconds (each
 * WeatherInfo gets it through setInfo). id and version identify the answer on the server and are
 * sent back in the next WeatherReq for the area. cacheKey (the city it was fetched for) and
 * updateTime are set on receipt; a detail counts as expired EXPIRE_MS after updateTime.
 */
class WeatherDetail {
    var id: String? = null
    var version: Int? = null
    var timezone: Int = 0
    var current: WeatherInfo? = null
    var todayList: List<WeatherInfo>? = null
    var nextList: List<WeatherInfo>? = null
    var cacheKey: String? = null
    var updateTime = 0L

    val isExpired: Boolean
        get() = System.currentTimeMillis() - updateTime >= EXPIRE_MS

    companion object {
        const val EXPIRE_MS = 60 * 60 * 1000L
    }
}

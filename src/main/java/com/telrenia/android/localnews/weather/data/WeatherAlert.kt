package com.telrenia.android.localnews.weather.data

/**
 * One weather alert of the alerts reply. desc is the text shown and md5 tells alerts apart;
 * cacheKey (the city it was fetched for) and updateTime are set on receipt. Alerts are fetched
 * hourly, so one counts as expired an hour after its updateTime.
 */
class WeatherAlert {
    var desc: String? = null
    var md5: String? = null
    var cacheKey: String? = null
    var updateTime = 0L
    val isExpired: Boolean
        get() = System.currentTimeMillis() - updateTime >= 60 * 60 * 1000L
}

package com.telrenia.android.localnews.weather.data

/**
 * Reply of /api/weather/bgImgList. updateTime is set on receipt; the cached list is fetched again
 * EXPIRE_MS after it.
 */
class WeatherBackgroundRsp {
    var list: List<WeatherBackground>? = null
    var updateTime = 0L

    val isExpired: Boolean
        get() = System.currentTimeMillis() - updateTime >= EXPIRE_MS

    companion object {
        const val EXPIRE_MS = 24 * 60 * 60 * 1000L
    }
}

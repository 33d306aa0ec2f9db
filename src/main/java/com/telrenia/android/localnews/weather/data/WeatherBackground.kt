package com.telrenia.android.localnews.weather.data

/**
 * One background set of /api/weather/bgImgList: the image URLs shown for the weather descriptions
 * in weatherCodeList (WeatherType.description values), by day (isNight 0) or by night (isNight 1).
 */
class WeatherBackground {
    var weatherCodeList: List<String>? = null
    var isNight: Int = 0
    var urlList: List<String>? = null
}

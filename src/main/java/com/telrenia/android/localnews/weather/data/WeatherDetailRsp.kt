package com.telrenia.android.localnews.weather.data

/** Reply of /api/weather/v2/detail. */
class WeatherDetailRsp {
    var detail: WeatherDetail? = null
}

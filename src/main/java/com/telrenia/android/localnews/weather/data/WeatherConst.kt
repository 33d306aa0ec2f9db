package com.telrenia.android.localnews.weather.data

/**
 * The temperature unit in use: 0 for Fahrenheit, 1 for Celsius (the value stored under
 * weather_unit_type*). Temperatures arrive in Fahrenheit and are converted for 1.
 */
object WeatherConst {
    var weatherUnitF = 1

    @get:JvmName("unitText")
    val unit: String
        get() = if (weatherUnitF == 0) "°F" else "°C"

    fun getUnit(): String = unit

    fun changeUnit(unit: Int) {
        weatherUnitF = unit
    }
}

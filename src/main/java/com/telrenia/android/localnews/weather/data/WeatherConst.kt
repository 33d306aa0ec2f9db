package com.telrenia.android.localnews.weather.data

/**
 * The temperature unit in use: weatherUnitF 0 is Fahrenheit, anything else Celsius. Set at start-up
 * from "weather_unit_typeKR" and changed from the weather settings.
 */
object WeatherConst {
    @JvmField
    var weatherUnitF = 1

    val unit: String
        @JvmName("unitText") get() = if (weatherUnitF == 0) "℉" else "℃"

    fun getUnit(): String = unit

    fun changeUnit(unitType: Int) {
        weatherUnitF = unitType
    }
}

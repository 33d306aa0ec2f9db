package com.telrenia.android.localnews.weather.data

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.telrenia.android.localnews.kr.R
import kotlin.math.roundToInt

/**
 * The "main" part of a weather or air-quality response. Temperatures arrive in Fahrenheit and are
 * shown in the unit WeatherConst selects; aqi is the 1 (good) to 5 (very poor) index.
 */
data class WeatherMain(
    val temp: Float?,
    @SerializedName("temp_min") var tempMin: Float?,
    @SerializedName("temp_max") var tempMax: Float?,
    val humidity: Float?,
    @SerializedName("dew_point") val dewPoint: Float?,
    val pressure: Float?,
    val aqi: Int? = null
) {
    val tempDes: String
        get() = show(temp)
    val maxTempDes: String
        get() = show(tempMax) + "°"
    val minTempDes: String
        get() = show(tempMin) + "°"
    val tempWithUnit: String
        get() = show(temp) + WeatherConst.unit
    val maxTempWithUnit: String
        get() = show(tempMax) + WeatherConst.unit
    val minTempWithUnit: String
        get() = show(tempMin) + WeatherConst.unit
    val rangTempDes: String
        get() = "$maxTempWithUnit/$minTempWithUnit"
    val rangTempDesOneUnit: String
        get() = show(tempMax) + "/" + show(tempMin) + WeatherConst.unit
    val dewPointDes: String
        get() = show(dewPoint)

    fun getHumidityDes(context: Context): String? {
        return humidity?.let { context.getString(R.string.Weather_Humidity) + " " + it.toInt() + "%" }
    }

    fun getAqi(context: Context): String {
        return when (aqi) {
            1 -> context.getString(R.string.Weather_Aqi_Well)
            2 -> context.getString(R.string.Weather_Aqi_Normal)
            3 -> context.getString(R.string.Weather_Aqi_Middle)
            4 -> context.getString(R.string.Weather_Aqi_Poor)
            5 -> context.getString(R.string.Weather_Aqi_Very_Poor)
            else -> ""
        }
    }

    // A missing value shows as 70 °F, like WeatherInfo.
    private fun show(f: Float?): String {
        val value = f ?: 70f
        return if (WeatherConst.weatherUnitF == 0) {
            value.roundToInt().toString()
        } else {
            ((value - 32) * 5 / 9.0).roundToInt().toString()
        }
    }
}

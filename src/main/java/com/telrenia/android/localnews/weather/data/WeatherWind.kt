/*
 * Builds one line of wind text from an optional direction in degrees and an optional speed. It
 * fills two localized templates and joins them with a space when both values are present; with
 * neither value the result is an empty string.
 */
package com.telrenia.android.localnews.weather.data

import android.content.Context
import app.resources.WeatherStringIds

/**
 * 风的数据
 */
data class WeatherWind(var speed: Float?, val deg: Float?) {
    /**
     * 获取到风的描述
     */
    fun getWindDes(context: Context): String {
        var degreeDes = ""
        var speedDes = ""
        var directionDes = ""
        var res = ""
        this.deg?.let {
            // toInt truncates, so deg 45.7 gives "45°", and the same 45.7 falls in the NE band
            // from 22.5 up to 67.5.
            degreeDes = "${it.toInt()}°"
            directionDes = if (it < 22.5 && it > 337.5) {
                context.getString(WeatherStringIds.Weather_N)
            } else if (it >= 22.5 && it < 67.5) {
                context.getString(WeatherStringIds.Weather_NE)
            } else if (it >= 67.5 && it < 112.5) {
                context.getString(WeatherStringIds.Weather_E)
            } else if (it >= 112.5 && it < 157.5) {
                context.getString(WeatherStringIds.Weather_SE)
            } else if (it >= 157.5 && it < 202.5) {
                context.getString(WeatherStringIds.Weather_S)
            } else if (it >= 202.5 && it < 247.5) {
                context.getString(WeatherStringIds.Weather_SW)
            } else if (it >= 247.5 && it < 292.5) {
                context.getString(WeatherStringIds.Weather_W)
            } else if (it >= 292.5 && it < 337.5) {
                context.getString(WeatherStringIds.Weather_NW)
            } else {
                // North comes from this else for any deg below 22.5 or at or above 337.5,
                // including negatives and values of 360 or more.
                context.getString(WeatherStringIds.Weather_N)
            }
        }

        speed?.let {
            // For example, speed 5.0 times 1.943844 is 9.71922, which truncates to "9".
            speedDes = (it * 1.943844).toInt().toString()
        }
        // Empty strings mark a missing value: with deg absent and speed present only the speed
        // template is used; with deg present the degree template is used, and the speed template
        // is appended only if speed was set.
        if (degreeDes == "") {
            if (speedDes != "") {
                res = context.getString(WeatherStringIds.Weather_Winds_Desc, speedDes)
            }
        } else {
            res = if (speedDes == "") {
                context.getString(WeatherStringIds.Weather_Winds_Degree_Desc, degreeDes, directionDes)
            } else {
                context.getString(WeatherStringIds.Weather_Winds_Degree_Desc, degreeDes, directionDes) + " " + context.getString(WeatherStringIds.Weather_Winds_Desc, speedDes)
            }
        }

        return res
    }
}

package com.telrenia.android.localnews.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Pollutant concentrations of an air-quality response, in μg/m³.
 */
data class AirComponents(@SerializedName("pm2_5") val pm25: Float?) {
    /**
     * The PM2.5 concentration as a US AQI value (0 to 500), interpolated within the band it falls
     * into; a missing value gives 0.
     */
    fun changePmToAqi(): Float {
        val pm = pm25 ?: return 0f
        val bands = arrayOf(
            floatArrayOf(0f, 12f, 0f, 50f),
            floatArrayOf(12.1f, 35.4f, 51f, 100f),
            floatArrayOf(35.5f, 55.4f, 101f, 150f),
            floatArrayOf(55.5f, 150.4f, 151f, 200f),
            floatArrayOf(150.5f, 250.4f, 201f, 300f),
            floatArrayOf(250.5f, 350.4f, 301f, 400f),
            floatArrayOf(350.5f, 500.4f, 401f, 500f)
        )
        for (b in bands) {
            if (pm <= b[1]) {
                return (b[3] - b[2]) / (b[1] - b[0]) * (maxOf(pm, b[0]) - b[0]) + b[2]
            }
        }
        return 500f
    }
}

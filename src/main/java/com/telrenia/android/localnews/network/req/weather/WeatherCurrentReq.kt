/*
 * Holds a place name with its latitude and longitude as Doubles.
 */
package com.telrenia.android.localnews.network.req.weather

data class WeatherCurrentReq(
    val name: String,
    val lat: Double,
    val lon: Double
)

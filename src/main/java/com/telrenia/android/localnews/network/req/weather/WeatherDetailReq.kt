/*
 * Has the same three fields as WeatherCurrentReq: a place name and Double coordinates.
 */
package com.telrenia.android.localnews.network.req.weather

data class WeatherDetailReq(
    val name: String,
    val lat: Double,
    val lon: Double
)

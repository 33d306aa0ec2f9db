package com.telrenia.android.localnews.weather.req

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Body of LocalNewsApi's weather calls: the city key and its coordinates, plus the id and version
 * the server gave the last answer for this area (null on the first request). MMKVWeatherRepository
 * keeps the requests it sent in MMKV ("weather_cache_req") and reuses one for any position within
 * MATCH_DISTANCE_KM of it while it is younger than EXPIRE_MS; updateTime is when it was last used.
 */
data class WeatherReq(
    val cityCode: String?,
    val lat: Double,
    val lon: Double,
    var id: String? = null,
    var version: Int? = null,
    var updateTime: Long = 0L
) {
    val isExpired: Boolean
        get() = System.currentTimeMillis() - updateTime >= EXPIRE_MS

    /** Whether the point lat/lon lies within MATCH_DISTANCE_KM of this request's position. */
    fun matchDistance(lat: Double, lon: Double): Boolean =
        distanceKm(this.lat, this.lon, lat, lon) <= MATCH_DISTANCE_KM

    companion object {
        const val EXPIRE_MS = 24 * 60 * 60 * 1000L
        const val MATCH_DISTANCE_KM = 10.0
        private const val EARTH_RADIUS_KM = 6371.0

        /** Great-circle (haversine) distance in kilometres. */
        fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2).pow(2) +
                    cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
            return 2 * EARTH_RADIUS_KM * asin(sqrt(a.coerceIn(0.0, 1.0)))
        }
    }
}

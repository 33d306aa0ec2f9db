/*
 * Holds optional coordinates, ASCII place names that default to empty, and take, which defaults to
 * 4.
 */
package com.telrenia.android.localnews.network.req

class LocationReq(
    val lat: Double? = null,
    val lon: Double? = null,
    val iso: String = "",
    val admin_name_ascii: String = "",
    val city_name_ascii: String = "",
    val sub_city_name_ascii: String = "",
    val take: Int = 4,
)

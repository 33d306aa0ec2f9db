/*
 * City request whose property names are the JSON keys Gson writes.
 */
package com.telrenia.android.localnews.network.req

data class CityReq(
    val city: String,
    val city_id: String
)

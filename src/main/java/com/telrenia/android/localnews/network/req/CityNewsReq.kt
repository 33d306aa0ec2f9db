/*
 * City news request: Gson writes city_id, city and token from their annotations, and scene as
 * named.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class CityNewsReq(
    @SerializedName("city_id") val cityId: String,
    @SerializedName("city") val city: String,
    @SerializedName("token") val token: String,
    val scene: Int
)

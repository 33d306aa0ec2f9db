/*
 * Body for posting election content: the text, admin and city names, city id, the support_part
 * value, coordinates as strings, and a client id. Each field goes out under the key in its
 * annotation.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class ElectionPostContentReq(
    @SerializedName("content") val content: String,

    @SerializedName("admin_city_name") val adminCityName: String,
    @SerializedName("city_name") val cityName: String,
    @SerializedName("city_id") val cityId: String,
    @SerializedName("support_part") val supportPart: String,
    @SerializedName("lat") val lat: String,
    @SerializedName("lon") val lon: String,

    @SerializedName("client_id") val clientId: String
)

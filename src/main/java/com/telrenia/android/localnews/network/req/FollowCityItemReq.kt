/*
 * Gson request item for one city, with id defaulting to empty when omitted.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class FollowCityItemReq(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String,
    @SerializedName("name_map")
    val nameMap: Map<String, String>
)

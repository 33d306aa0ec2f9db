/*
 * Gson body with city, token and an integer refresh_mode; only refreshMode's key is renamed.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class ForyouNewsReq(
    val city: String,
    @SerializedName("refresh_mode")
    val refreshMode: Int,
    val token: String
)

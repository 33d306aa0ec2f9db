/*
 * Carries a city, a page number and size, a step value and an optional second city.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class NewsReq(
    val city: String,
    @SerializedName("page_no") val pageKey: Int,
    @SerializedName("page_size") val pageSize: Int,
    val step: Int,
    val city2: String?
)

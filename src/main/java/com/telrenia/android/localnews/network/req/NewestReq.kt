/*
 * The Kotlin names differ from the JSON keys: pageKey is sent as page_no and maxCreateTime as
 * max_create_time.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class NewestReq(
    @SerializedName("page_no") var pageKey: Int,
    @SerializedName("page_size") val pageSize: Int,
    @SerializedName("hot_flag") val hotFlag: Int,
    @SerializedName("max_create_time") val maxCreateTime: Long
)

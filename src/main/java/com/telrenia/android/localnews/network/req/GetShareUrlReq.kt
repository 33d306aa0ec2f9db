/*
 * Carries a type, news id and channel; newsId is written under the JSON key news_id.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GetShareUrlReq(
    @SerializedName("type") val type: Int,
    @SerializedName("news_id") val newsId: Long,
    @SerializedName("channel") val channel: String,
)

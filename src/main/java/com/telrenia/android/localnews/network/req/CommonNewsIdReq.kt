/*
 * Identifies a news item by id and object type; newsId may be null.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class CommonNewsIdReq(
    @SerializedName("news_id") val newsId: Long?,
    @SerializedName("obj_type") val type: Int
)

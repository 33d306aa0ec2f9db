/*
 * Request body with an integer apply_token value and a list of GcsFileTokenListItemReq file
 * entries.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenReq(
    @SerializedName("apply_token")
    val applyToken: Int,
    @SerializedName("list")
    val list: List<GcsFileTokenListItemReq>
)

/*
 * Wraps a list of file-key and path entries under one list key.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileSuccessReq(
    @SerializedName("list")
    val list: List<GcsFileSuccessListItemReq>
)

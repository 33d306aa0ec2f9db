/*
 * Holds a page number and size; only pageKey is var, so it alone can change after construction.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PageReq(
    @SerializedName("page_no") var pageKey: Int,
    @SerializedName("page_size") val pageSize: Int,
)

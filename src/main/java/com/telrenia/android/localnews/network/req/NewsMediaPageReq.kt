/*
 * Names one media id plus a page number and size; Gson writes pageKey under the key page_no.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class NewsMediaPageReq(@SerializedName("media_id") val media_id: Int,
                       @SerializedName("page_no") val pageKey: Int,
                       @SerializedName("page_size") val pageSize: Int)

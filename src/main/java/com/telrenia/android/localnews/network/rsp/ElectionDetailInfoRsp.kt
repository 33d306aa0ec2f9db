/*
 * Wraps the news item read from the content_info field, which may be null.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.google.gson.annotations.SerializedName

data class ElectionDetailInfoRsp(
    @SerializedName("content_info") val news: News?,
)

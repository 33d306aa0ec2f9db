/*
 * Single-news response; news_info may be absent, so news is nullable.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.google.gson.annotations.SerializedName

data class NewsInfoRsp(
    @SerializedName("news_info") val news: News?,
)

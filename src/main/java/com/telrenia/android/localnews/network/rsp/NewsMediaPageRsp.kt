/*
 * One page of media news: nullable media info and list, plus the next_page_no value.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.google.gson.annotations.SerializedName

data class NewsMediaPageRsp(
    @SerializedName("media_info") val mediaInfo: NewsMedia?,
    val list: List<News>?,
    @SerializedName("next_page_no") val nextPage: Int,
)

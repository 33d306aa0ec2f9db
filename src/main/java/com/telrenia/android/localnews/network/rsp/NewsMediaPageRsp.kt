package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.google.gson.annotations.SerializedName as b_2

/**
 * mediaInfo and list may be null, but nextPage is always a non-null Int.
 */
data class NewsMediaPageRsp(
    @b_2("media_info") val mediaInfo: NewsMedia?,
    val list: List<News>?,
    @b_2("next_page_no") val nextPage: Int,
)

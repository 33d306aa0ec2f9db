package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.google.gson.annotations.SerializedName as b_2

/**
 * news is nullable; callers must handle a response without news_info.
 */
data class NewsInfoRsp(
    @b_2("news_info") val news: News?,
)

/*
 * Counts shares of one news item, serialized by Gson under snake_case keys.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class SessionShareNews(
    @SerializedName("news_id")
    val newsId: Long,
    @SerializedName("count")
    var count: Int,
    // 文章创建时间
    @SerializedName("publish_time")
    var publishTime: Long = 0L,
    @SerializedName("opt_time")
    var optTime: Long = System.currentTimeMillis() / 1000,
)

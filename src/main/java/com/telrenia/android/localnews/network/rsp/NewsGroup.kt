/*
 * Pairs one NewsCategory with its News list plus mutable paging and display state set by callers.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News

data class NewsGroup(
    val category: NewsCategory,
    var news: List<News>
) {

    var noData = false
    var noNetWork = false
    var priority = 0
    var position = 0
    /**
     * Starts at 1, and hasNextPage starts true until a caller clears it.
     */
    var loadKey = 1

    var hasNextPage = true // 是否有下一页
    var notifyChange = true

    override fun toString(): String {
        return "NewsGroup(category=$category, " +
            "loadKey=$loadKey, " +
            "notifyChange=$notifyChange, " +
            "position=$position, " +
            "news=${news.size} ) "
    }

}

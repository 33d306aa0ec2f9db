/*
 * Rows of a favorites list: separators named by their text, and news items named by their id.
 */
package com.telrenia.android.localnews.model

sealed class FavorNews(val name: String) {
    data class Separator(val desc: String) : FavorNews(desc)
    data class Item(val news: News) : FavorNews(news.newsId.toString()) {
        /**
         * Null until assigned; it sits outside the constructor, so it plays no part in equals.
         */
        var position: Int? = null
    }
}

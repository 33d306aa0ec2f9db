/*
 * Models list rows as news items or separators; name holds the news id as text or the separator
 * description.
 */
package com.telrenia.android.localnews.model

sealed class SmallNews(val name: String) {
    data class Item(val news: News, val showLine: Boolean = true) :
        SmallNews(news.newsId.toString())

    data class Separator(val desc: String) : SmallNews(desc)
}

/*
 * Sealed set of entries for a top-news list; checkDrawDivider returns true for every entry except
 * ad and bottom items, so callers can skip dividers after those.
 */
package com.telrenia.android.localnews.model

sealed class TopNewsModel{
    data class TopNews(val news: News, val topNum: Int = -1): TopNewsModel()
    data class HottestNews(var news: News): TopNewsModel()
    data class BottomItem(val news: News?): TopNewsModel()

    data class SearchTopNews(val news: News): TopNewsModel()

    data class SmallAdItem(val positionId: String): TopNewsModel()

    fun checkDrawDivider(): Boolean {
        return when(this){
            is SmallAdItem,is BottomItem -> false
            else -> true
        }
    }
}

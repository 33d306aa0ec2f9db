/*
 * Holds a news id, an Int hot flag, and a mutable isShow that defaults to false.
 */
package com.telrenia.android.localnews.model

data class NewestNews(
    val newsId: Long,
    val isHot: Int,
    var isShow: Boolean = false
)

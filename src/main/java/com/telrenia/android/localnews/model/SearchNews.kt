/*
 * Holds a news id with its search key and link URL; equality compares all three.
 */
package com.telrenia.android.localnews.model

data class SearchNews(val newsId: Long, val searchKey: String, val linkUrl: String)

/*
 * Links one news item to a category id and name; the id declared in the body is left out of
 * equals, hashCode and copy.
 */
package com.telrenia.android.localnews.model

data class PreferenceNews(val newsId: Long, val categoryId: Int, val categoryName: String) {
    var id = 0L
}

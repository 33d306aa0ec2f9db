/*
 * Holds a headline's newsId; id sits outside equals, hashCode and copy.
 */
package com.telrenia.android.localnews.model

data class HeadlinesNews(val newsId: Long) {

    var id: Long = 0
}

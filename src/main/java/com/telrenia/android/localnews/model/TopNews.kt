/*
 * Wraps a news id; the id declared in the body is left out of data-class equality.
 */
package com.telrenia.android.localnews.model

data class TopNews(val newsId: Long) {
    var id = 0L
}

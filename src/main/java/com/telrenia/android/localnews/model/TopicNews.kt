/*
 * Wraps a news id; the mutable id sits outside the constructor, so equals and hashCode ignore it.
 */
package com.telrenia.android.localnews.model

data class TopicNews(val newsId: Long) {
    var id: Long = 0
}

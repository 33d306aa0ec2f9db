/*
 * Holds a local newsId; id sits outside equals, hashCode and copy.
 */
package com.telrenia.android.localnews.model

data class LocalNews(val newsId: Long) {

    var id: Long = 0
}

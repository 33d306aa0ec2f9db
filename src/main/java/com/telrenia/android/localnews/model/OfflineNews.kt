/*
 * Pairs a news id with a mutable id that the generated equals, hashCode, toString and copy ignore.
 */
package com.telrenia.android.localnews.model

data class OfflineNews(
    val newsId: Long,
) {
    var id: Long = 0
}

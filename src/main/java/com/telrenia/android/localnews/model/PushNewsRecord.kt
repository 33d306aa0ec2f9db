/*
 * Records a pushed news item with its show time and badge flag; as a plain class it compares by
 * reference.
 */
package com.telrenia.android.localnews.model

class PushNewsRecord(
    val newsId: Long = 0L,
    var type: String = "",
    val pushShowTime: Long = 0,
    val badgeShown: Int = 0
) {
    var id = 0L
}

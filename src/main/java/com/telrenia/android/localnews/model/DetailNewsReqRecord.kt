/*
 * Detail request record; id is outside the constructor, so equality and hashing ignore it.
 */
package com.telrenia.android.localnews.model

data class DetailNewsReqRecord(val newsId: Long, val detailNewsId: Long, val type: String) {
    var id: Long = 0
}

/*
 * Generic page of items with a nullable list and two sequence counters.
 */
package com.telrenia.android.localnews.network.rsp

data class NoticeResp<T>(
    val list: List<T>?,
    val next_sequence: Long,
    val max_sequence: Long
)

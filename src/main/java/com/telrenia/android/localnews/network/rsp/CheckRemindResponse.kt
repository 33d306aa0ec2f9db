package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both values are Long, so they can exceed Int range without overflow.
 */
data class CheckRemindResponse(

    @b_2("unread_count")
    val count: Long,

    @b_2("max_sequence")
    val seq: Long,
)

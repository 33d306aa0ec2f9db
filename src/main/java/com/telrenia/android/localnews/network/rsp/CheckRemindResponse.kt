/*
 * Maps the JSON fields unread_count and max_sequence onto count and seq as Longs.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class CheckRemindResponse(

    @SerializedName("unread_count")
    val count: Long,

    @SerializedName("max_sequence")
    val seq: Long,
)

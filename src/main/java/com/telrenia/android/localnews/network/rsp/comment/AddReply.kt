package com.telrenia.android.localnews.network.rsp.comment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Nullable, so callers must handle a response without a reply.
 */
data class AddReply(
    @b_2("reply")
    val reply: ReplyComment?
)

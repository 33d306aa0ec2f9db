/*
 * Gson response wrapper holding the reply returned after adding one.
 */
package com.telrenia.android.localnews.network.rsp.comment

import com.google.gson.annotations.SerializedName

data class AddReply(
    @SerializedName("reply")
    val reply: ReplyComment?
)

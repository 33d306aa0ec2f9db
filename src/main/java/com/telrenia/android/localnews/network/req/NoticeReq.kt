/*
 * Pairs a long sequence value with an is_content integer, both mutable.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class NoticeReq(
    @SerializedName("sequence")
    var sequence: Long,
    @SerializedName("is_content")
    var isContent: Int
)

/*
 * Same shape as SequenceFollowReq, but the sequence cursor is an Int rather than a Long.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class SequenceReq(
    @SerializedName("sequence") var sequence: Int,
    @SerializedName("page_size") val pageSize: Int
) {
}

/*
 * One page of followed media; hasNext is true only when continue_flag is 1, and sequence holds
 * next_sequence.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.NewsMedia
import com.google.gson.annotations.SerializedName

data class FollowMediaSequenceResp(
    @SerializedName("continue_flag") val continueFlag: Int = 0,
    @SerializedName("next_sequence") val sequence: Long = 0,
    val list: MutableList<NewsMedia>?
) {
    fun hasNext() = continueFlag == 1
}

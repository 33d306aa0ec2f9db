/*
 * Holds five integer notice settings (reply, refer, like, comment and content-like), each under a
 * snake_case key; every field is var, so an instance can be updated in place.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class NoticeConfigReq(
    @SerializedName("reply_notice")
    var replyNotice: Int,
    @SerializedName("refer_notice")
    var referNotice: Int,
    @SerializedName("like_notice")
    var likeNotice: Int,
    @SerializedName("comment_notice")
    var commentNotice: Int,
    @SerializedName("like_content_notice")
    var likeContentNotice: Int
)

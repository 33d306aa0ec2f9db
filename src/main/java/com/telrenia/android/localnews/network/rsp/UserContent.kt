/*
 * Gson-mapped record of one item in a user's content list: a news article (id, title, optional
 * image), comment and reply ids, the posting user's name, avatar and account type, type codes and
 * a creation time.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * Only id and newsId are var, so only they can be reassigned after parsing. newsImgUrl and content
 * are the only nullable fields, so callers must handle a missing image or text.
 */
data class UserContent(
        @SerializedName("id")
        var id: Long,
        @SerializedName("news_id")
        var newsId: Long,
        @SerializedName("news_title")
        val newsTitle: String,
        @SerializedName("news_img_url")
        val newsImgUrl: String?,
        @SerializedName("comment_id")
        val commentId: Long,
        @SerializedName("reply_id")
        val replyId: Long,
        @SerializedName("content")
        val content: String?,
        @SerializedName("user_name")
        val userName: String,
        @SerializedName("user_head_url")
        val userHeadUrl: String,
        @SerializedName("user_account_type")
        val userAccountType: Int,
        @SerializedName("type")
        val type: Int,
        @SerializedName("obj_type")
        val objType: Int, //评论对象类型
        @SerializedName("create_time")
        val createTime: Long,
)

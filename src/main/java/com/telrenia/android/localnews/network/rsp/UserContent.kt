package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id and newsId are var, so they can be reassigned after construction; newsImgUrl and content
 * are the only nullable fields.
 */
data class UserContent(
        @b_2("id")
        var id: Long,
        @b_2("news_id")
        var newsId: Long,
        @b_2("news_title")
        val newsTitle: String,
        @b_2("news_img_url")
        val newsImgUrl: String?,
        @b_2("comment_id")
        val commentId: Long,
        @b_2("reply_id")
        val replyId: Long,
        @b_2("content")
        val content: String?,
        @b_2("user_name")
        val userName: String,
        @b_2("user_head_url")
        val userHeadUrl: String,
        @b_2("user_account_type")
        val userAccountType: Int,
        @b_2("type")
        val type: Int,
        @b_2("obj_type")
        val objType: Int, //评论对象类型
        @b_2("create_time")
        val createTime: Long,
)

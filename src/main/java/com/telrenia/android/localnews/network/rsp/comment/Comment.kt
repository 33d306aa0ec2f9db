/*
 * A Gson-mapped top-level comment on a news item, with author details, counters, nested replies
 * and integer flags where 1 means set. The like and likeCount fields are mutable so local like
 * state can be applied after parsing. Helpers read the flags and build a one-letter avatar from
 * the user name.
 */
package com.telrenia.android.localnews.network.rsp.comment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("comment_id")
    val id: Long,
    @SerializedName("news_id")
    val newId: Long,
    val content: String,
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("user_head_url")
    val avatar: String,
    @SerializedName("user_account_type")
    val accountType: Int,
    @SerializedName("is_self")
    val isSelf: Int,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("like_count")
    var likeCount: Int,
    @SerializedName("reply_count")
    var replyCount: Int,
    @SerializedName("show_location")
    val showLocation: Int,
    val city: String,
    @SerializedName("reply_list")
    val replyList: List<ReplyComment>,

    var like: Int,

    @SerializedName("is_hot")
    var hot: Int
) {
    /**
     * Gson uses a no-argument constructor when one exists, so fields missing from the JSON keep
     * these zero or empty values instead of null.
     */
    constructor():this(0, 0, "", 0, "", 0,
        0, "", 0, 0, 0, "", mutableListOf(),0,0)

    /**
     * Only content, userName, like and likeCount are compared, so a copy that differs only in
     * replyCount or hot gives false.
     */
    fun isCommentChange(comment: Comment): Boolean {
        return !TextUtils.equals(content, comment.content) || !TextUtils.equals(userName, comment.userName) ||
                like != comment.like ||
                likeCount != comment.likeCount
    }

    fun markLike() {
        like = 1
    }

    fun getNameAsAvatar() : String {
        return if (hasUserName()) {
            userName.subSequence(0, 1).toString()
        } else {
            ""
        }
    }

    // Property form of getNameAsAvatar() for Kotlin callers.
    val nameAsAvatar: String @JvmName("nameAsAvatarValue") get() = getNameAsAvatar()

    fun hasAvatar() = !TextUtils.isEmpty(avatar)
    fun hasUserName() = !TextUtils.isEmpty(userName)
    /**
     * Any nonzero account type counts as logged in.
     */
    fun isLogin() = accountType != 0
    fun isLike() = like == 1
    fun isHot() = hot == 1
}

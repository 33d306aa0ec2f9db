/*
 * A Gson-mapped reply under a comment, with its parent commentId, a referId with the referenced
 * user name and content, author details and a mutable like state. It mirrors Comment's defaults,
 * change check and avatar helpers, but has no hot flag and no reply counters.
 */
package com.telrenia.android.localnews.network.rsp.comment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class ReplyComment(
    @SerializedName("reply_id")
    val id: Long,
    @SerializedName("news_id")
    val newId: Long,
    @SerializedName("comment_id")
    val commentId: Long,
    @SerializedName("refer_id")
    val referId: Long,
    @SerializedName("refer_user_name")
    val referUserName: String,
    @SerializedName("refer_content")
    val referContent: String,
    val content: String,

    @SerializedName("is_self")
    val isSelf: Int,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_head_url")
    val avatar: String,
    @SerializedName("user_account_type")
    val accountType: Int,
    @SerializedName("like_count")
    var likeCount: Int,
    @SerializedName("show_location")
    val showLocation: Int,
    val city: String,
    @SerializedName("create_time")
    val createTime: Long,


    var like: Int
) {
    /**
     * Gson calls this no-argument constructor, so any field absent from the JSON keeps a zero or
     * empty default rather than null.
     */
    constructor():this(0, 0, 0,0, "", "","",
        0, "", "", 0, 0, 0,"",0,0)


    /**
     * Only content, userName, like and likeCount decide a change, and references and location are
     * ignored.
     */
    fun isCommentChange(comment: ReplyComment): Boolean {
        return !TextUtils.equals(content, comment.content) || !TextUtils.equals(userName, comment.userName) ||
                like != comment.like ||
                likeCount != comment.likeCount
    }

    fun markLike() {
        like = 1
    }

    /**
     * Returns the first character of userName as a text avatar, or an empty string when the name
     * is empty.
     */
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
    fun isLogin() = accountType != 0
    fun isLike() = like == 1

}

package com.telrenia.android.localnews.network.rsp.comment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName as b_2

data class Comment(
    @b_2("comment_id")
    val id: Long,
    @b_2("news_id")
    val newId: Long,
    val content: String,
    @b_2("create_time")
    val createTime: Long,
    @b_2("user_head_url")
    val avatar: String,
    @b_2("user_account_type")
    val accountType: Int,
    @b_2("is_self")
    val isSelf: Int,
    @b_2("user_name")
    val userName: String,
    @b_2("like_count")
    var likeCount: Int,
    @b_2("reply_count")
    var replyCount: Int,
    @b_2("show_location")
    val showLocation: Int,
    val city: String,
    @b_2("reply_list")
    val replyList: List<ReplyComment>,

    var like: Int,

    @b_2("is_hot")
    var hot: Int
) {
    /**
     * Every number is 0, every string is empty and the reply list is empty.
     */
    constructor():this(0, 0, "", 0, "", 0,
        0, "", 0, 0, 0, "", mutableListOf(),0,0)

    /**
     * Only content, name, like flag and like count count as a change. Other fields are ignored.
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
            // The first character of the name, e.g. "Ana" gives "A".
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
    /**
     * Only 1 means liked. Any other value reads as not liked.
     */
    fun isLike() = like == 1
    fun isHot() = hot == 1
}

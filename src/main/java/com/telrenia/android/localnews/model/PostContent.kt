/*
 * Gson-mapped user post of text plus images, with author, counters, three area levels, subject and
 * image lists and a status code. Helpers derive avatar initials, trimmed thumbnail URLs, the most
 * specific area name, relative publish time and shareability from these fields. contentChange
 * compares this post against an earlier copy to decide whether an update is worth applying.
 */
package com.telrenia.android.localnews.model

import android.content.Context
import android.text.TextUtils
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.google.gson.annotations.SerializedName
import app.util.FormatUtils.Companion.formatTimeAgo

data class PostContent(
    // 用户发表的内容（图片+文字）
    @SerializedName("news_id")
    val newsId: Long,
    @SerializedName("publish_time")
    val publishTime: Long,
    @SerializedName("content") val content: String,
    @SerializedName("type") val type: Int,
    @SerializedName("content_total_length") val contentTotalLength: Int,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("author") var author: String,
    @SerializedName("head_url") val headUrl: String,
    @SerializedName("read_count") val readCount: Int,
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("share_count") val shareCount: Int,
    @SerializedName("comment_count") var commentCount: Int,
    @SerializedName("area1") val area1: String,
    @SerializedName("area2") val area2: String,
    @SerializedName("area3") val area3: String,
    @SerializedName("city_id") val cityId: String,
    @SerializedName("subject_id_list") val subjectIdList: List<SubjectResp>,
    @SerializedName("img_list") val imgList: List<PostContentImage>,
    @SerializedName("status") val status: Int,
) {
    /**
     * Builds an all-empty instance: zeros for numbers, empty strings and empty mutable lists.
     */
    constructor() : this(0, 0, "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "", "", "", mutableListOf(), mutableListOf(), 0)

    /**
     * Returns true for null. It also returns true when the like, share, read or comment count here
     * is higher than in content, or when the status differs. A drop in a count alone returns
     * false, e.g. likeCount 5 against 7 gives false.
     */
    fun contentChange(content: PostContent?): Boolean {
        if (content == null) return true
        val likeCountChange = likeCount > content.likeCount
        val shareCountChange = shareCount > content.shareCount
        val readCountChange = readCount > content.readCount
        val commentCountChange = commentCount > content.commentCount
        val statusChange = status != content.status

        return likeCountChange || shareCountChange || readCountChange || commentCountChange || statusChange
    }

    // 头像展示用户名称，取第一个字母
    fun getNameAsAvatar(): String {
        // Takes the first UTF-16 char. hasUserName guards an empty author, which yields an empty
        // string.
        return if (hasUserName()) author.subSequence(0, 1).toString() else ""
    }

    fun getThumbByIndex(index: Int): String {
        return try {
            // An index outside 0 until size gives an empty string instead of throwing, and
            // surrounding whitespace is trimmed from the URL.
            if (index in 0 until imgList.size) {
                return imgList[index].thumbUrl.trim()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getDisplayArea(): String {
        // Falls back from area3 to area2 to area1, e.g. area3 "" and area2 "X" give "X".
        return area3.ifEmpty { area2.ifEmpty { area1 } }
    }

    fun getPublish(context: Context): String {
        return formatTimeAgo(context, publishTime)
    }

    fun hasAvatar(): Boolean {
        return !TextUtils.isEmpty(headUrl)
    }

    fun hasUserName(): Boolean {
        return !TextUtils.isEmpty(author)
    }

    fun postCanShare(): Boolean {
        // Only status 1 counts as shareable.
        return status == 1
    }
}

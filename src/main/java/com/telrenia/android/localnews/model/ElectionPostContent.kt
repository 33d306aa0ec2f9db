/*
 * Holds one election post as mapped from JSON by Gson through the serialized names, plus helpers
 * that turn its raw fields into display values. The support helpers all branch on the supportPart
 * codes "RP" and "DP", and also "NP" for the label. The integer flags refinement and status are
 * read as true only when equal to 1. contentChange compares this post with an earlier copy of the
 * same post to decide whether it changed.
 */
package com.telrenia.android.localnews.model

import android.content.Context
import android.text.TextUtils
import app.util.FormatUtils
import com.telrenia.android.localnews.kr.R
import election2.PoliticalParty
import com.google.gson.annotations.SerializedName

data class ElectionPostContent(
    @SerializedName("news_id")
    val newsId: Long,
    @SerializedName("publish_time")
    val publishTime: Long,
    @SerializedName("content")
    val content: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("content_total_length")
    val contentTotalLength: Int,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("author")
    var author: String,
    @SerializedName("head_url")
    val headUrl: String,
    @SerializedName("read_count")
    val readCount: Int,
    @SerializedName("like_count")
    var likeCount: Int,
    @SerializedName("share_count")
    val shareCount: Int,
    @SerializedName("comment_count")
    var commentCount: Int,
    @SerializedName("city_id")
    val cityId: String,
    @SerializedName("area1")
    val area1: String,
    @SerializedName("area2")
    val area2: String,
    @SerializedName("area3")
    val area3: String,
    @SerializedName("support_part")
    val supportPart: String,
    @SerializedName("top_flag")
    val topFlag: Int,
    @SerializedName("refinement")
    val refinement: Int,
    @SerializedName("status")
    val status: Int,
) {
    /**
     * Sets every number to 0 and every string to "", so even an instance built with no arguments
     * has no null fields.
     */
    constructor() : this(
        0,
        0,
        "",
        0,
        0,
        0,
        "",
        "",
        0,
        0,
        0,
        0,
        "",
        "",
        "",
        "",
        "",
        0,
        0,
        0
    )

    fun getPublish(context: Context): String {
        return FormatUtils.formatTimeAgo(context, publishTime)
    }

    // True when a counter grew or the status or city differs from the given post
    fun contentChange(content: ElectionPostContent?): Boolean {
        // A missing earlier copy always counts as a change.
        content ?: return true

        // Counters only count when they grew, so a drop such as likeCount 5 against an earlier 7
        // gives false unless another check differs.
        return likeCount > content.likeCount ||
                shareCount > content.shareCount ||
                readCount > content.readCount ||
                commentCount > content.commentCount ||
                status != content.status ||
                cityId != content.cityId
    }

    fun hasAvatar(): Boolean {
        return !TextUtils.isEmpty(headUrl)
    }

    fun hasUserName(): Boolean {
        return !TextUtils.isEmpty(author)
    }

    fun getNameAsAvatar(): String {
        // Takes the first character of the author, so "Kim" gives "K". The check first avoids
        // subSequence(0, 1) throwing on an empty string.
        return if (hasUserName()) author.subSequence(0, 1).toString() else ""
    }

    /**
     * Codes other than the three give null, so callers must handle a post with no party label.
     */
    fun getSupport(): Int? {
        return when (supportPart) {
            "RP" -> {
                R.string.App_Republic
            }
            "DP" -> {
                R.string.App_Democracy
            }
            "NP" -> {
                R.string.App_Neutral
            }
            else -> null
        }
    }

    /**
     * "NP" has its own label in getSupport, but here it falls into the else branch with empty and
     * unknown codes, giving THIRD_PARTY.
     */
    fun getSupportEnum(): PoliticalParty {
        return when (supportPart) {
            "RP" -> {
                PoliticalParty.REPUBLIC
            }
            "DP" -> {
                PoliticalParty.DEMOCRAT
            }
            else -> {
                PoliticalParty.THIRD_PARTY
            }
        }
    }

    /**
     * Any code other than "RP" or "DP", including "NP", uses the other tag color.
     */
    fun getSupportColor(): Int {
        return when (supportPart) {
            "RP" -> R.color.election_tag_red
            "DP" -> R.color.election_tag_blue
            else -> R.color.election_tag_other
        }
    }

    fun getSupportTextColor(): Int {
        return when (supportPart) {
            "RP" -> {
                R.color.election_tag_text_red
            }
            "DP" -> {
                R.color.election_blue
            }
            else -> R.color.election_other
        }
    }

    fun isEditChoice(): Boolean {
        // Only the exact value 1 counts; 0, 2 or any other value gives false.
        return refinement == 1
    }

    fun electionPostCanShare(): Boolean {
        // Sharing is allowed only for status 1; every other status blocks it.
        return status == 1
    }

    // Most specific non-empty area
    fun getDisplayArea(): String {
        // With area3 "" and area2 "Seoul", the result is "Seoul". If all three are empty, the
        // result is the empty area1.
        return area3.ifEmpty {
            area2.ifEmpty {
                area1
            }
        }
    }
}

/*
 * Holds one news source as Gson reads it from the JSON keys named in each SerializedName, plus
 * follow state that the client can change. isOriginContentChange and getContentSame split change
 * detection: the first compares the server-supplied fields and skips the follow-related ones,
 * while the second compares only identity and follow. followStatus and hideLine are declared in
 * the class body, so data-class equals, hashCode, copy and componentN ignore them.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class NewsMedia(
    @SerializedName("media_id")
    val mediaId: Int,
    @SerializedName("name")
    val mediaName: String = "",
    @SerializedName("category_top_id")
    val categoryTopId: Int,
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("icon_url")
    val iconUrl: String = "",
    @SerializedName("home_url")
    val homeUrl: String = "",
    @SerializedName("about")
    val about: String = "",
    @SerializedName("contact")
    val contact: String = "",
    @SerializedName("order_num")
    val orderNum: Int,
    @SerializedName("recommend")
    val recommend: Int,
    @SerializedName("recommend_order_num")
    val recommendOrderNum: Int,
    @SerializedName("show_flag")
    val showFlag: Int,
    var follow: Int,
    val locale: String = "",
    @SerializedName("follow_time")
    var insertTime: String = "",
    @SerializedName("area1")
    val country: String = "",
    @SerializedName("area2")
    val province: String = "",
    @SerializedName("area3")
    val city: String = "",
    @SerializedName("category_recommend")
    val categoryRecommend: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("sequence")
    val sequence: Int,
    @SerializedName("language")
    val language: String,
) {

    @SerializedName("follow_status")
    var followStatus: Int = 0

    /**
     * Collapses followStatus to 0 or 1. Only exactly 1 maps to 1, so a value such as 2 or -1
     * becomes 0.
     */
    val followValue: Int
        get() = if (followStatus == 1) 1 else 0

    var hideLine = false

    /**
     * Returns true as soon as any listed field differs. follow, followStatus, locale, insertTime
     * and hideLine are not compared, so an object whose only change is a follow toggle returns
     * false. This is therefore narrower than data-class equals, which also compares follow, locale
     * and insertTime.
     */
    fun isOriginContentChange(other: NewsMedia): Boolean = when {
        this.mediaId != other.mediaId
                || this.mediaName != other.mediaName
                || this.categoryTopId != other.categoryTopId
                || this.categoryId != other.categoryId
                || this.iconUrl != other.iconUrl
                || this.homeUrl != other.homeUrl
                || this.about != other.about
                || this.contact != other.contact
                || this.orderNum != other.orderNum
                || this.recommend != other.recommend
                || this.recommendOrderNum != other.recommendOrderNum
                || this.showFlag != other.showFlag
                || this.country != other.country
                || this.province != other.province
                || this.city != other.city
                || this.status != other.status
                || this.sequence != other.sequence
                || this.categoryRecommend != other.categoryRecommend
                || this.language != other.language
            -> true
        else -> false
    }

    /**
     * Treats two entries as the same when mediaId and follow match. A renamed source with the same
     * id and follow value still counts as the same.
     */
    fun getContentSame(newsMedia: NewsMedia): Boolean {
        return this.mediaId == newsMedia.mediaId && this.follow == newsMedia.follow
    }

    /**
     * Replaces the generated toString. It leaves out categoryRecommend, status, sequence,
     * followStatus and hideLine.
     */
    override fun toString(): String {
        return "NewsMedia(mediaId=$mediaId, mediaName='$mediaName', categoryTopId=$categoryTopId, " +
                "categoryId=$categoryId, iconUrl='$iconUrl', homeUrl='$homeUrl', about='$about', " +
                "contact='$contact', orderNum=$orderNum, recommend=$recommend, " +
                "recommendOrderNum=$recommendOrderNum, showFlag=$showFlag, country='$country', " +
                "province='$province', city='$city', follow=$follow, locale='$locale', " +
                "insertTime='$insertTime, language='$language')"
    }
}

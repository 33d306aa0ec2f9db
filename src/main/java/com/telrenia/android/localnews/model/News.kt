/*
 * Models one feed item, which may be a normal article or, depending on objType, a user post or a
 * discussion entry whose display values live in a nested content object. Gson fills it from server
 * JSON and Android's Parcel carries it between components. Several structured parts exist twice:
 * as objects Gson fills from nested keys (hotComment, coverList, areaList, userContent) and as
 * JSON string columns (hotCommentJson, coverListJson, areaListJson, userContentJson). The *ToJson
 * methods turn objects into strings, and the get*FromJson methods parse the strings back. The
 * show* accessors route each display value by objType to the nested content, which
 * getRealPostContent and getRealElectionContent parse once and cache.
 */
package com.telrenia.android.localnews.model

import android.content.Context
import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import app.util.FormatUtils
import app.util3.failedNewsIds

import textutil.CharUtils

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.Commentator
import com.tencent.mmkv.MMKV

import db.GsonHolder

import user.HashUtils

import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The primary constructor's parameter order is shared by three places: both secondary constructors
 * pass arguments positionally in this order, and writeToParcel writes fields in the same order.
 * Adding, removing or reordering a parameter means updating all three together, or parcelled items
 * will come back with values in the wrong fields.
 */
class News(
    @SerializedName("news_id")
    var newsId: Long,
    @SerializedName("title")
    var title: String = "", // 标题
    @SerializedName("org_img_url")
    val orgImgUrl: String = "", // 预下载图片URL
    @SerializedName("img_url")
    val imgUrl: String = "", // 图片URL
    @SerializedName("content")
    var content: String = "", // 简略内容
    @SerializedName("link_url")
    var linkUrl: String = "", // 原始链接
    val author: String = "", // 作者
    var type: String = "", // 新闻类型
    var newsType: String = "", // 新闻类型
    @SerializedName("like_count")
    var likeCount: Int = 0, // 点赞数
    @SerializedName("publish_time")
    val publishTime: Long, // 发布时间
    @SerializedName("video_url")
    val videoId: String = "", // (YouTube) video id
    @SerializedName("media_id")
    val mediaId: Int = 0, // 媒体id
    @SerializedName("media_name")
    var mediaName: String = "", // 媒体名称
    @SerializedName("media_icon")
    var mediaIconUrl: String = "", // 媒体图标
    @SerializedName("media_follow")
    var followed: Int = 0, // 是否关注
    @SerializedName("comment_count")
    var commentCount: Int = 0, // 评论数量
    var isRead: Int = 0, // 是否已读
    var isShown: Int = 0, // 是否通知栏有通知，注意：不表示正在展示，但是要还原通知栏就可以找到这个新闻
    @SerializedName("media_home_url")
    var mediaHomeUrl: String = "",
    @SerializedName("content_total_length")
    val contentLength: Int = 0, // 内容总长度。用来切换简略内容与详情内容
    var fullContent: String? = "", // 内容详情
    @SerializedName("voice_url")
    val voiceId: String = "", // 语音的id或者url
    var pushShown: Int = 0, // 是否通知栏push过，直接用来是否出过弹窗
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String = "", // 视频新闻的缩略图
    var topicId: String = "", // 专题id
    var duplicateShow: Int = 0, // 前后台相同新闻再次展示的次数
    @SerializedName("hot_word_flag")
    var hotWordFlag: Int = 0, // 0常规展示，1标题/图片描述有热词
    @SerializedName("share_count")
    var shareCount: Int = 0, // 转发数
    var isLiked: Int = 0, // 是否点赞了
    @SerializedName("read_count")
    var readCount: Int = 0, // 阅读数
    var createTime: Long, // 创建时间
    var updateTime: Long, // 更新时间
    @SerializedName("tags")
    var tags: String, // tag逗号分割
    @SerializedName("category_id")
    var categoryId: Int, // 新闻所属分类
    @SerializedName("area_keywords")
    var areaKeywords: String, // areaKeywords逗号分割
    @SerializedName("src_image_wh")
    var imageSize: String, // image: width*height
    var hotCommentJson: String, // 热门评论
    @SerializedName("is_web_view")
    var isWebView: Int, // 0 default; 1 新网页详情展示
    var articleTag: String,
    var coverListJson: String, // 封面列表
    var customInfoJson: String, // push-news 内容信息
    @SerializedName("hot_tags")
    var hotTags: String, // 热词逗号分割
    @SerializedName("category_tags")
    var categoryTags: String, // 快分类逗号分割
    @SerializedName("push_group")
    var pushGroup: Int, // push news group
    var commentatorListJson: String, // 评论者列表
    var lastReadTime: Long, // 最近一次已读时间
    @SerializedName("content_type")
    var showContentType: Int, // 1-内容为 HTML
    @SerializedName("res_id")
    var resId: Int, // 推送自定义背景 resId
    @SerializedName("show_fragment")
    var showFragment: Int,
    var areaListJson: String,
    var summary: String,
    @SerializedName("obj_type")
    var objType: Int,
    var userContentJson: String,
    var electionContentJson: String
) : Parcelable {
    // Filled by Gson from the nested "custom_info" object and kept apart from the customInfoJson
    // string; isCustomNewsForPush checks this object first and parses customInfoJson only when it
    // is null.
    @SerializedName("custom_info")
    var customInfo: CustomInfo? = null
    // Compared by value against a stored copy in isEntityNewsChange and isNewUpdate, so a change
    // here marks the item as updated.
    @SerializedName("hot_comment")
    var hotComment: Comment? = null
    // Set when the object is built, including when it is rebuilt from a Parcel; getContentSame
    // reads the other item's loadTime to work out its age at load time.
    var loadTime: Long = System.currentTimeMillis()
    var imageContents: ArrayList<String>? = ArrayList()
    // Each entry may carry extra text after a space; getCoverByIndex keeps only the part before
    // the first space.
    @SerializedName("cover_list")
    var coverList: List<String> = ArrayList()
    @SerializedName("commentator_list")
    var commentatorList: List<Commentator> = ArrayList()
    // getDisplayArea does not read this list; it parses areaListJson.
    @SerializedName("area_list")
    var areaList: ArrayList<AreaKeyWord> = ArrayList()
    @SerializedName("hot_flag")
    var isHot = 0
    @SerializedName("user_content")
    var userContent: PostContent? = null

    @SerializedName("election_content")
    var electionContent: ElectionPostContent? = null

    // A separate identifier from newsId. It is not part of equals or hashCode, and it is written
    // to the Parcel after all constructor fields.
    var id: Long = 0

    /**
     * 是否有AI总结
     */
    fun hasAiSummary(): Boolean {
        return !TextUtils.isEmpty(summary)
    }

    fun userContentToJson(): String {
        // Unlike customInfoToJson and hotCommentToJson, there is no null check, so a null
        // userContent is passed straight to the serializer and whatever it returns for null is
        // returned here.
        return GsonHolder.getGson().toJson(userContent)
    }

    fun electionContentToJson(): String {
        return GsonHolder.getGson().toJson(electionContent)
    }

    fun customInfoToJson(): String {
        // A missing object gives "" rather than serialized JSON, and getCustomInfoFromJson reads
        // "" as absent, so the value round-trips as null.
        return if (customInfo == null) {
            ""
        } else GsonHolder.getGson().toJson(customInfo)
    }

    fun hotCommentToJson(): String {
        return if (hotComment == null) {
            ""
        } else GsonHolder.getGson().toJson(hotComment)
    }

    fun commentatorListToJson(): String {
        return GsonHolder.getGson().toJson(commentatorList)
    }

    fun coverListToJson(): String {
        return GsonHolder.getGson().toJson(coverList)
    }

    fun areaListToJson(): String {
        return GsonHolder.getGson().toJson(areaList)
    }

    fun getDisplayArea(cityId: String, cityName: String): String {
        // Parses the stored areaListJson column each call; an empty or malformed column gives null
        // and the method returns "".
        val al = getAreaListFromJson()
        if (al == null || al.isEmpty()) {
            return ""
        }
        for (akw in al) {
            // The first area whose show name equals cityName, or whose id equals cityId, wins. For
            // example, with cityId "12" and an entry with id "12", that entry's show name is
            // returned even when the names differ.
            if (akw.getShowName() == cityName || akw.id == cityId) {
                return akw.getShowName()
            }
        }
        return ""
    }

    fun liked(): Boolean {
        return isLiked == 1
    }

    fun hasCover(): Boolean {
        // True if either cover URL is set, which is the same pair and priority getCover uses.
        return (!TextUtils.isEmpty(orgImgUrl)
                || !TextUtils.isEmpty(imgUrl))
    }

    // Parses imageSize as "width*height". For example, " 640*480 " is trimmed and gives Point(640,
    // 480). "0*480" gives null because both sides must be non-zero. "abc*1" throws in toInt and
    // falls into the catch, which also returns null.
    fun getCoverImageSize(): Point? {
        var out: Point? = null
        if (TextUtils.isEmpty(imageSize)) {
            return null
        }
        try {
            val trim: String = imageSize.trim()
            // Kotlin's String.split with a String delimiter matches "*" literally, not as a regex.
            // Extra parts after the second are ignored, so "640*480*2" still gives Point(640,
            // 480).
            if (trim.contains("*")) {
                val sp = trim.split("*")
                if (sp.size > 1 && sp[0].toInt() != 0 && sp[1].toInt() != 0) {
                    out = Point(sp[0].toInt(), sp[1].toInt())
                }
            }
        } catch (e: Exception) {
            return out
        }
        return out
    }

    // Property form of getCoverImageSize for Kotlin callers. It is re-parsed on each read rather
    // than cached.
    val coverImageSize: Point? @JvmName("coverImageSizeValue") get() = getCoverImageSize()

    fun getCover(): String {
        return when {
            // orgImgUrl takes priority over imgUrl. When both are empty the result is "".
            !TextUtils.isEmpty(orgImgUrl) -> {
                orgImgUrl
            }
            !TextUtils.isEmpty(imgUrl) -> {
                imgUrl
            }
            else -> {
                ""
            }
        }
    }

    fun getCoverByIndex(index: Int): String? {
        var out: String? = null
        // An index outside 0 until coverList.size returns null without touching the list.
        if (index in 0 until coverList.size) {
            try {
                // Keeps only the text before the first space, trimmed. For example, an entry
                // "a.jpg 640*480" gives "a.jpg", and an entry with no space is returned whole.
                out =
                    coverList[index].split(" ")[0].trim()
            } catch (e: Exception) {
            }
        }
        return out
    }

    fun getFirstImg(): String {
        // Posts use the thumbnail of the first image in the parsed post content, discussions never
        // have a first image, and everything else falls back to the article cover URLs.
        return if (isNewsPost()) {
            if ((
                        getRealPostContent()?.imgList?.size ?: 0
                        ) > 0
            ) {
                getRealPostContent()?.imgList?.get(0)?.thumbUrl
                    ?: ""
            } else {
                ""
            }
        } else if (isNewsDiscuss()) {
            ""
        } else {
            // orgImgUrl is used only while this newsId is not in failedNewsIds; otherwise, or if
            // orgImgUrl is empty, imgUrl is returned even if it too is empty.
            if (orgImgUrl.isNotEmpty() && !failedNewsIds.contains(newsId)) {
                orgImgUrl
            } else {
                imgUrl
            }
        }
    }

    fun getPublish(context: Context): String {
        // Posts and discussions prefer the publish time in their nested content and fall back to
        // this item's publishTime when that content cannot be parsed.
        val time = if (isNewsPost()) {
            getRealPostContent()?.publishTime ?: publishTime
        } else if (isNewsDiscuss()) {
            getRealElectionContent()?.publishTime ?: publishTime
        } else {
            publishTime
        }
        return FormatUtils.formatTimeAgo(context, time)
    }

    fun getPostSubjectTags(): List<SubjectResp> {
        // Returns a new empty list when there is no post content or no subject list, so callers
        // never receive null.
        return getRealPostContent()?.subjectIdList ?: ArrayList()
    }


    // The shortToString, titleIdString, showPopNewsInfo and toUpdateString helpers each print a
    // different subset of fields for logging; none includes the nested content objects.
    fun shortToString(): String {
        return "News(newsId=$newsId, mediaId=$mediaId, newsType=$newsType" +
                ",  publishTime=$publishTime, isRead=$isRead, loadTime=$loadTime, title='$title')"
    }

    fun titleIdString(): String {
        return "News(newsId=$newsId, id = $id, title='$title' mediaId=$mediaId, newsType=$newsType" +
                ",  publishTime=$publishTime, isRead=$isRead)"
    }

    fun showPopNewsInfo(): String {
        return "News(newsId=$newsId, id = $id, title='$title' isShown=$isShown" +
                ", isRead=$isRead, orgImgUrl= $orgImgUrl, imgUrl = $imgUrl)"
    }

    fun toUpdateString(): String {
        return "News(newsId=$newsId, id = $id, title='$title' linkUrl=$linkUrl" +
                ", mediaName=$mediaName, type=$type, " +
                " publishTime=$publishTime, isRead=$isRead)"
    }

    override fun toString(): String {
        // The share, like and read counters are appended on a new line by shareLikeRead.
        return "News(newsId=$newsId, mediaId=$mediaId, newsType=$newsType, contentLength = $contentLength" +
                ", title='$title, publishTime=$publishTime, isRead=$isRead, isShown=$isShown, "+
                "loadTime=$loadTime') ${shareLikeRead()}"
    }

    private fun shareLikeRead(): String {
        return "" +
                "\nshareCount: $shareCount, likeCount: $likeCount, isLike:$isLiked, readCount: $readCount "
    }

    // Two items are equal when 21 listed fields match, covering text, URLs, type, counters and
    // media data. newsId, id, isRead, readCount and the JSON columns are not compared, so two rows
    // with different ids but identical content are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is News) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (orgImgUrl != other.orgImgUrl) {
            return false
        }
        if (imgUrl != other.imgUrl) {
            return false
        }
        if (content != other.content) {
            return false
        }
        if (linkUrl != other.linkUrl) {
            return false
        }
        if (author != other.author) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (newsType != other.newsType) {
            return false
        }
        if (likeCount != other.likeCount) {
            return false
        }
        if (publishTime != other.publishTime) {
            return false
        }
        if (voiceId != other.voiceId) {
            return false
        }
        if (videoId != other.videoId) {
            return false
        }
        if (mediaId != other.mediaId) {
            return false
        }
        if (mediaName != other.mediaName) {
            return false
        }
        if (mediaIconUrl != other.mediaIconUrl) {
            return false
        }
        if (followed != other.followed) {
            return false
        }
        if (commentCount != other.commentCount) {
            return false
        }
        if (mediaHomeUrl != other.mediaHomeUrl) {
            return false
        }
        if (contentLength != other.contentLength) {
            return false
        }
        if (shareCount != other.shareCount) {
            return false
        }
        return isLiked == other.isLiked
    }

    // Uses exactly the same fields as equals, folded with the usual multiplier 31, so equal
    // objects hash alike. Any field added to or removed from equals must change here as well.
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + orgImgUrl.hashCode()
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + linkUrl.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + newsType.hashCode()
        result = 31 * result + likeCount
        result = 31 * result + publishTime.hashCode()
        result = 31 * result + voiceId.hashCode()
        result = 31 * result + videoId.hashCode()
        result = 31 * result + mediaId
        result = 31 * result + mediaName.hashCode()
        result = 31 * result + mediaIconUrl.hashCode()
        result = 31 * result + followed
        result = 31 * result + commentCount
        result = 31 * result + mediaHomeUrl.hashCode()
        result = 31 * result + contentLength
        result = 31 * result + shareCount
        result = 31 * result + isLiked
        return result
    }

    /**
     * 与另一条新闻比较内容是否变化
     */
    private fun isEntityNewsChange(news: News): Boolean {
        // Unlike isNewUpdate, the cover list is compared only by size, so replacing one cover URL
        // with another of the same count is not seen as a change.
        return title != news.title || orgImgUrl != news.orgImgUrl || imgUrl != news.imgUrl || contentLength != news.contentLength
                || videoId != news.videoId || voiceId != news.voiceId || shareCount != news.shareCount
                || likeCount != news.likeCount || commentCount != news.commentCount
                || tags != news.tags || hotComment != news.hotComment
                || coverList.size != news.coverList.size
    }

    /**
     * 发布后经过的小时数相同且内容未变化
     */
    fun getContentSame(news: News): Boolean {
        // Compares whole hours since publish, truncated by integer division. For example, an item
        // published 90 minutes ago gives 1, and if the other copy was loaded 70 minutes after its
        // publish time that also gives 1. If isEntityNewsChange also reports no change, the two
        // count as the same.
        return (System.currentTimeMillis() - publishTime) / 3600000L == (news.loadTime - news.publishTime) / 3600000L
                && !isEntityNewsChange(news)
    }

    /**
     * 与数据库中的新闻比较是否有更新
     */
    fun isNewUpdate(dbNews: News): Boolean {
        // The stored row keeps its nested parts only as JSON strings, so each is parsed before
        // comparing it with this item's objects.
        val dbHotComment = dbNews.getHotCommentFromJson()
        val dbCommentatorList = dbNews.getCommentatorListFromJson()
        val dbAreaList = dbNews.getAreaListFromJson()
        val dbCoverList = dbNews.getCoverListFromJson()
        val dbUserContent = dbNews.getUserContentFromJson()
        val dbElectionContent = dbNews.getElectionContentFromJson()
        val publishTimeChange = dbNews.publishTime != publishTime
        // Like, share and read counts count as updates only when they have risen; a lower server
        // value is ignored.
        val likeCountUp = likeCount > dbNews.likeCount
        val shareCountUp = shareCount > dbNews.shareCount
        val readCountUp = readCount > dbNews.readCount
        // Any item whose type is "favor" always counts as updated, whatever else has changed.
        val isFavor = type == "favor"
        val tagsChange = tags != dbNews.tags
        val imageSizeChange = imageSize != dbNews.imageSize
        val commentCountChange = commentCount != dbNews.commentCount
        val hotCommentChange = hotComment != dbHotComment
        // An empty or malformed coverListJson parses to null, which never equals this item's
        // non-null list, so such a stored row always reports a cover list change.
        val coverListChange = coverList != dbCoverList
        val commentatorListChange = commentatorList != dbCommentatorList
        val contentTypeChange = showContentType != dbNews.showContentType
        val showFragmentChange = showFragment != dbNews.showFragment
        val areaListChange = areaList != dbAreaList
        // Nested content changes are checked only when this item carries the object; with a null
        // userContent or electionContent the result is false, whatever the stored copy holds.
        val userContentChange = userContent?.contentChange(dbUserContent) ?: false
        val electionContentChange = electionContent?.contentChange(dbElectionContent) ?: false
        return publishTimeChange || likeCountUp || shareCountUp || readCountUp || isFavor || tagsChange
                || imageSizeChange || commentCountChange || hotCommentChange || coverListChange
                || commentatorListChange || contentTypeChange || showFragmentChange || areaListChange
                || userContentChange || electionContentChange
    }

    // Builds an empty item with zero numbers and empty strings, passing one positional argument
    // per primary-constructor parameter in declaration order.
    constructor() : this(
        0L, "", "", "", "", "",
        "", "", "", 0, 0L,
        "", 0, "", "", 0,
        0, 0, 0, "", 0,
        "", "", 0,
        "",
        "", 0, 0,
        0, 0, 0, 0L,
        0L, "", 0, "", "", "",
        0, "", "", "", "",
        "", 0, "", 0L, 0,
        0, 0, "", "", 0,
        "", "",
    ) {
        // Gives the body fields fresh values again after their initializers have run; loadTime
        // becomes the creation time.
        loadTime = System.currentTimeMillis()
        imageContents = ArrayList()
        coverList = ArrayList()
        commentatorList = ArrayList()
        areaList = ArrayList()
    }

    // Reads fields in exactly the order writeToParcel writes them; any null string becomes "".
    // Body fields such as customInfo, hotComment, coverList, areaList, userContent and
    // electionContent are not parcelled, so they come back at their defaults and have to be
    // rebuilt from the JSON string columns.
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readInt(), parcel.readLong(), parcel.readString() ?: "",
        parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString() ?: "",
        parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readInt(), parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readLong(),
        parcel.readLong(), parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(), parcel.readString()
            ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "",
        parcel.readLong(), parcel.readInt(), parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(), parcel.readString()
            ?: "",
        parcel.readString() ?: "",
    ) {
        // id is read last, after every constructor argument, to match its position as the final
        // write in writeToParcel.
        this.id = parcel.readLong()
    }

    // Writes one value per primary-constructor parameter in declaration order and then id. Ints,
    // longs and strings must use the same read and write calls at each position, or every later
    // field shifts.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(newsId)
        parcel.writeString(title)
        parcel.writeString(orgImgUrl)
        parcel.writeString(imgUrl)
        parcel.writeString(content)
        parcel.writeString(linkUrl)
        parcel.writeString(author)
        parcel.writeString(type)
        parcel.writeString(newsType)
        parcel.writeInt(likeCount)
        parcel.writeLong(publishTime)
        parcel.writeString(videoId)
        parcel.writeInt(mediaId)
        parcel.writeString(mediaName)
        parcel.writeString(mediaIconUrl)
        parcel.writeInt(followed)
        parcel.writeInt(commentCount)
        parcel.writeInt(isRead)
        parcel.writeInt(isShown)
        parcel.writeString(mediaHomeUrl)
        parcel.writeInt(contentLength)
        // fullContent is the only nullable string written here; the reading constructor turns a
        // null back into "", so a parcelled null comes back as empty.
        parcel.writeString(fullContent)
        parcel.writeString(voiceId)
        parcel.writeInt(pushShown)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(topicId)
        parcel.writeInt(duplicateShow)
        parcel.writeInt(hotWordFlag)
        parcel.writeInt(shareCount)
        parcel.writeInt(isLiked)
        parcel.writeInt(readCount)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeString(tags)
        parcel.writeInt(categoryId)
        parcel.writeString(areaKeywords)
        parcel.writeString(imageSize)
        parcel.writeString(hotCommentJson)
        parcel.writeInt(isWebView)
        parcel.writeString(articleTag)
        parcel.writeString(coverListJson)
        parcel.writeString(customInfoJson)
        parcel.writeString(hotTags)
        parcel.writeString(categoryTags)
        parcel.writeInt(pushGroup)
        parcel.writeString(commentatorListJson)
        parcel.writeLong(lastReadTime)
        parcel.writeInt(showContentType)
        parcel.writeInt(resId)
        parcel.writeInt(showFragment)
        parcel.writeString(areaListJson)
        parcel.writeString(summary)
        parcel.writeInt(objType)
        parcel.writeString(userContentJson)
        parcel.writeString(electionContentJson)
        parcel.writeLong(id)
    }

    // Reports no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static CREATOR field to rebuild Parcelables; naming the companion object
    // CREATOR provides that field.
    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }

    // Empty JSON and malformed JSON both give null, so callers cannot tell them apart.
    fun getCommentatorListFromJson(): List<Commentator>? {
        return if (TextUtils.isEmpty(commentatorListJson)) {
            null
        } else {
            try {
                val gson = GsonHolder.getGson()
                val type: Type =
                    object :
                        TypeToken<List<Commentator>>() {}.type
                gson.fromJson(commentatorListJson, type)
            } catch (e: Exception) {
                null
            }
        }
    }

    // Unlike the list parsers, this method has no catch, so a parse exception on malformed
    // hotCommentJson reaches the caller, including isNewUpdate.
    fun getHotCommentFromJson(): Comment? {
        return if (TextUtils.isEmpty(hotCommentJson)) {
            null
        } else {
            val gson = GsonHolder.getGson()
            val type: Type =
                object : TypeToken<Comment>() {}
                    .type
            gson.fromJson(hotCommentJson, type)
        }
    }

    fun getUserContentFromJson(): PostContent? {
        return if (TextUtils.isEmpty(userContentJson)) {
            null
        } else {
            try {
                val gson = GsonHolder.getGson()
                val type: Type =
                    object :
                        TypeToken<PostContent>() {}.type
                gson.fromJson(userContentJson, type)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun getElectionContentFromJson(): ElectionPostContent? {
        return if (TextUtils.isEmpty(electionContentJson)) {
            null
        } else {
            try {
                val gson = GsonHolder.getGson()
                val type: Type =
                    object :
                        TypeToken<ElectionPostContent>() {}.type
                gson.fromJson(electionContentJson, type)
            } catch (e: Exception) {
                null
            }
        }
    }

    // Like getHotCommentFromJson, this method has no catch, so malformed customInfoJson makes it
    // throw.
    fun getCustomInfoFromJson(): CustomInfo? {
        return if (TextUtils.isEmpty(customInfoJson)) {
            null
        } else {
            val gson = GsonHolder.getGson()
            val type: Type =
                object :
                    TypeToken<CustomInfo>() {}.type
            gson.fromJson(customInfoJson, type)
        }
    }

    fun getCoverListFromJson(): List<String>? {
        return if (TextUtils.isEmpty(coverListJson)) {
            null
        } else {
            try {
                val gson = GsonHolder.getGson()
                val type: Type =
                    object :
                        TypeToken<List<String>>() {}.type
                gson.fromJson(coverListJson, type)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun getAreaListFromJson(): List<AreaKeyWord>? {
        return if (TextUtils.isEmpty(areaListJson)) {
            null
        } else {
            try {
                val gson = GsonHolder.getGson()
                val type: Type =
                    object :
                        TypeToken<List<AreaKeyWord>>() {}.type
                gson.fromJson(areaListJson, type)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 自定义 push 的标题和内容都不为空
     */
    fun isCustomNewsForPush(): Boolean {
        // An in-memory customInfo decides alone, and both its title and content must be non-empty.
        val info = customInfo
        if (info != null) {
            return info.title.isNotEmpty() && info.content.isNotEmpty()
        }
        // With no in-memory object the JSON is parsed twice: once for the null check and again for
        // the title and content test.
        if (getCustomInfoFromJson() == null) {
            return false
        }
        val infoFromJson = getCustomInfoFromJson()
        return infoFromJson == null || (infoFromJson.title.isNotEmpty() && infoFromJson.content.isNotEmpty())
    }

    fun getReportKeyword(): String {
        return tags
    }

    // Has the same result as getNewsTagsForDetail: the comma-separated tags with blanks dropped.
    fun getNewsTags(): List<String> {
        return getNewsTagsForDetail()
    }

    fun isVideoNews(): Boolean {
        return !TextUtils.isEmpty(videoId)
    }

    fun isVoiceNews(): Boolean {
        return !TextUtils.isEmpty(voiceId)
    }

    // Property forms of isVideoNews()/isVoiceNews() for Kotlin callers that read them as properties.
    val isVideoNews: Boolean @JvmName("isVideoNewsValue") get() = isVideoNews()
    val isVoiceNews: Boolean @JvmName("isVoiceNewsValue") get() = isVoiceNews()

    /**
     * 不是内置文本或视频
     */
    fun isWebStyle(): Boolean {
        // A non-zero isWebView selects web-style display only when the content is not HTML;
        // showContentType 1 overrides the web flag.
        return isWebView != 0 && !isContentHtml()
    }

    fun isTextNews(): Boolean {
        // Video and voice take priority over text, and so does web style, so a text item is one
        // with none of the three.
        return !isVideoNews() && !isVoiceNews() && !isWebStyle()
    }

    /**
     * 前台不展示摘要（没有查看全文按钮）
     */
    fun isShowFullContent(): Boolean {
        // Only showFragment equal to 1 turns this off; every other value, including 0, shows full
        // content.
        return showFragment != 1
    }

    fun isMediaNews(): Boolean {
        return isVideoNews() || isVoiceNews()
    }

    fun isSupportTts(): Boolean {
        // 这里不检测是否在 text 页面展示也不检测当前是否在播放状态，请调用方自行判断
        return isTextNews() && !isNewsPostDiscuss()
    }

    // Numeric code that combines cover presence with media kind: with a cover, video is 3, voice
    // is 5 and otherwise 2; without a cover, video is 4, voice is 6 and otherwise 1. Video is
    // checked before voice, so an item with both ids gets the video code.
    val contentType: Int
        get() = if (hasCover()) {
            if (isVideoNews()) {
                3
            } else if (isVoiceNews()) {
                5
            } else {
                2
            } // 默认图文
        } else {
            if (isVideoNews()) {
                4
            } else if (isVoiceNews()) 6 else 1
        }

    fun isContentShouldSplitImages(): Boolean {
        return if (TextUtils.isEmpty(fullContent)) {
            // Matches the literal marker `<image src="` in the full content; the short content
            // field is not checked.
            false
        } else fullContent!!.contains("<image src=\"")
    }

    fun isNewsImageContent(): Boolean {
        return isContentShouldSplitImages()
    }

    fun getNewsImageContentType(): String {
        // The same check as isContentShouldSplitImages, returned as the string "1" or "0".
        return if (isNewsImageContent()) {
            "1"
        } else {
            "0"
        }
    }

    fun canShare(): Boolean {
        // Posts and discussions ask their nested content. When that content cannot be parsed,
        // sharing is allowed by default; all other object types can always be shared.
        return when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.electionPostCanShare()?: true
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.postCanShare()?: true
            }
            else -> true
        }
    }
    fun getCannotShareStatus(): Int {
        // Returns the nested content's status, or 1 when the content is missing or the item is
        // neither a post nor a discussion.
        return when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.status?: 1
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.status?: 1
            }
            else -> 1
        }
    }
    fun getShowCommentCount(): Int {
        // Posts and discussions show the count from their nested content, giving 0 when it cannot
        // be parsed; other items use their own commentCount.
        return when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.commentCount ?: 0
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.commentCount ?: 0
            }
            else -> commentCount
        }
    }

    fun setShowCommentCount(commentCount: Int) {
        // For posts and discussions the new value goes only into the cached nested object, not
        // into userContentJson or electionContentJson. It is kept only if the object is later
        // serialized again, for example with userContentToJson. With no parsable content the call
        // does nothing.
        when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.commentCount = commentCount
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.commentCount = commentCount
            }
            else -> this.commentCount = commentCount
        }
    }

    // Property form of getShowCommentCount()/setShowCommentCount() for Kotlin callers.
    var showCommentCount: Int
        @JvmName("showCommentCountValue") get() = getShowCommentCount()
        @JvmName("showCommentCountValue") set(value) = setShowCommentCount(value)

    // add is applied as given, so a negative value lowers the count. The same routing applies as
    // in setShowCommentCount: nested content first, and nothing happens if it is missing.
    fun commentCountAdd(add: Int) {
        when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.also {
                    it.commentCount = it.commentCount + (add)
                }
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.also {
                    it.commentCount = it.commentCount + (add)
                }
            }
            else -> commentCount += (add)
        }
    }

    // Same routing as getShowCommentCount, applied to likes: nested content for posts and
    // discussions, with 0 when it is missing.
    fun getShowLikeCount(): Int {
        return when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.likeCount ?: 0
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.likeCount ?: 0
            }
            else -> likeCount
        }
    }

    fun setShowLikeCount(likeCount: Int) {
        when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.likeCount = likeCount
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.likeCount = likeCount
            }
            else -> this.likeCount = likeCount
        }
    }

    // Property form of getShowLikeCount()/setShowLikeCount() for Kotlin callers.
    var showLikeCount: Int
        @JvmName("showLikeCountValue") get() = getShowLikeCount()
        @JvmName("showLikeCountValue") set(value) = setShowLikeCount(value)

    // Like commentCountAdd, this changes only the cached nested object for posts and discussions.
    fun likeCountAdd(add: Int) {
        when(objType) {
            ObjTypeEnum.Discuss.type -> {
                getRealElectionContent()?.also {
                    it.likeCount = it.likeCount + (add)
                }
            }
            ObjTypeEnum.Post.type -> {
                getRealPostContent()?.also {
                    it.likeCount = it.likeCount + (add)
                }
            }
            else -> likeCount += (add)
        }
    }

    // Parses userContentJson only while userContent is null and caches the result in the field. An
    // empty or malformed column leaves it null, so every later call parses again.
    fun getRealPostContent(): PostContent? {
        if (userContent == null) {
            userContent = getUserContentFromJson()
            // An empty author is filled from the user id, using 0 when the id is missing. This
            // runs only on the parse path, so an object that Gson filled directly from
            // "user_content" keeps whatever author it had.
            if (userContent?.author.isNullOrEmpty()) {
                userContent?.author = HashUtils.nameFromUserId(userContent?.userId ?: 0L)
            }
        }
        return userContent
    }

    // Same lazy parse and author fill as getRealPostContent, applied to the election content.
    fun getRealElectionContent(): ElectionPostContent? {
        if (electionContent == null) {
            electionContent = getElectionContentFromJson()
            if (electionContent?.author.isNullOrEmpty()) {
                electionContent?.author = HashUtils.nameFromUserId(electionContent?.userId ?: 0L)
            }
        }
        return electionContent
    }

    // Property forms of getRealPostContent()/getRealElectionContent() for Kotlin callers.
    val realPostContent: PostContent? @JvmName("realPostContentValue") get() = getRealPostContent()
    val realElectionContent: ElectionPostContent? @JvmName("realElectionContentValue") get() = getRealElectionContent()

    fun getNewsTagsForDetail(): List<String> {
        val out: MutableList<String> = ArrayList()
        // The whole string is trimmed, split on commas, and each piece is trimmed and dropped if
        // empty. For example, " a, ,b " gives ["a", "b"].
        val tag: String = tags.trim()
        if (!TextUtils.isEmpty(tag)) {
            for (s in tag.split(",")) {
                val trim: String = s.trim()
                if (!TextUtils.isEmpty(trim)) {
                    out.add(trim)
                }
            }
        }
        return out
    }

    // Counts only characters that are not spaces or newlines, but copies every character, and
    // stops just after the count-th counted one. For example, content "a b\nc" with count 2 gives
    // "a b". If content has fewer counted characters than count, the whole content is returned.
    fun getSubstringWithoutSpacesAndNewlines(count: Int): String {
        var c = 0
        val res = StringBuilder()
        content.forEachIndexed { index, chat ->
            if (!CharUtils.isSpaceOrNewline(chat)) {
                c += 1
            }
            res.append(chat)
            if (c == count) {
                return res.toString()
            }
        }
        return res.toString()
    }

    fun getShowTitle(): String {
        // For posts and discussions the nested content text serves as the title, and it is empty
        // when that content cannot be parsed.
        return if (isNewsPost()) {
            getRealPostContent()?.content ?: ""
        } else if (isNewsDiscuss()) {
            getRealElectionContent()?.content ?: ""
        } else {
            title
        }
    }

    // Author and head image URL of the nested content stand in for the media name and icon for
    // posts and discussions.
    fun getShowMediaName(): String {
        return if (isNewsPost()) {
            getRealPostContent()?.author ?: ""
        } else if (isNewsDiscuss()) {
            getRealElectionContent()?.author ?: ""
        } else {
            mediaName
        }
    }

    fun getShowMediaUrl(): String {
        return if (isNewsPost()) {
            getRealPostContent()?.headUrl ?: ""
        } else if (isNewsDiscuss()) {
            getRealElectionContent()?.headUrl ?: ""
        } else {
            mediaIconUrl
        }
    }

    // Property forms of getShowTitle()/getShowMediaName()/getShowMediaUrl() for Kotlin callers.
    val showTitle: String @JvmName("showTitleValue") get() = getShowTitle()
    val showMediaName: String @JvmName("showMediaNameValue") get() = getShowMediaName()
    val showMediaUrl: String @JvmName("showMediaUrlValue") get() = getShowMediaUrl()

    // Item kind comes only from objType. An objType matching neither enum entry is treated as a
    // normal article by every routing method here.
    fun isNewsPost(): Boolean {
        return objType == ObjTypeEnum.Post.type
    }

    fun isNewsDiscuss(): Boolean {
        return objType == ObjTypeEnum.Discuss.type
    }

    fun isNewsPostDiscuss(): Boolean {
        return isNewsDiscuss() || isNewsPost()
    }

    // Property forms of isNewsPost()/isNewsPostDiscuss() for Kotlin callers.
    val isNewsPost: Boolean @JvmName("isNewsPostValue") get() = isNewsPost()
    val isNewsPostDiscuss: Boolean @JvmName("isNewsPostDiscussValue") get() = isNewsPostDiscuss()

    fun getCityId(): String {
        // Only posts and discussions carry a city id; other items return "".
        return if (isNewsPost()) {
            getRealPostContent()?.cityId ?: ""
        } else if (isNewsDiscuss()) {
            getRealElectionContent()?.cityId ?: ""
        } else {
            ""
        }
    }

    fun resetNewsId() {
        // Reads the userContent and electionContent fields directly without triggering the lazy
        // parse, so newsId changes only if that content is already loaded and carries an id.
        if (isNewsPost()) {
            newsId = userContent?.newsId ?: newsId
        } else if (isNewsDiscuss()) {
            newsId = electionContent?.newsId ?: newsId
        }
    }

    /**
     * 是否包含全文信息
     */
    fun fillFullContent(): Boolean {
        return !TextUtils.isEmpty(fullContent)
    }
    /**
     * 无图模式下是否仍有封面可展示
     */
    fun noPicModeHasCover(): Boolean {
        // Reads the mode from default MMKV storage; if reading throws, mode stays 0 and the method
        // returns false.
        var mode = 0
        try {
            mode = MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 0)
        } catch (e: Exception) {
            e.toString()
        }
        return (mode == 2
                && (!isVideoNews() || videoId.contains("www.youtube.com"))
                && !TextUtils.isEmpty(getFirstImg()))
    }

    fun detailNewsSetContent() {
        val c = content
        // Content longer than 800 characters is cut to its first 800 for content, while
        // fullContent keeps all of it. For example, 1000 characters give content of 800 and
        // fullContent of 1000; shorter content goes to both fields unchanged.
        if (c.length > 800) {
            content = c.subSequence(0, 800).toString()
            fullContent = c
        } else {
            content = c
            fullContent = c
        }
    }

    fun resetContentForOfflineNews(originContent: String) {
        // Order matters: the current content is saved before being replaced, so it ends up in
        // fullContent and originContent becomes the short content.
        val c = content
        content = originContent
        fullContent = c
    }

    fun needLoadFullContent(): Boolean {
        // True when the server says more content exists than is held and no full content has been
        // stored. For example, contentLength 1200, 300 characters of content and an empty
        // fullContent give true.
        return canReadMoreInApp() &&
                !fillFullContent()
    }

    // Counts below 1000 are returned as plain digits. Larger counts are divided by 1000 or 1000000
    // and shown with one decimal rounded down, so 1550 becomes "1.5k" and 2345678 becomes "2.3M".
    fun getFormatShare(): String {
        var out = ""
        var share = 0.0
        var unit = ""
        if (shareCount < 1000) {
            return "$shareCount"
        }
        if (shareCount >= 1000 && shareCount < 1000000) {
            share = 1000.0
            unit = "k"
        } else if (shareCount >= 1000000) {
            share = 1000000.0
            unit = "M"
        }
        // DecimalFormat built this way uses the default locale, so the decimal separator may be a
        // comma on some devices.
        val df = DecimalFormat("0.0")
        df.roundingMode = RoundingMode.DOWN
        val f: String = df.format(shareCount / share)
        out = f + unit
        return out
    }

    fun copyDetailInfo(origin: News) {
        // Copies from this item into origin, not the other way round: full and short content plus
        // the media name, icon, home URL and follow flag.
        origin.fullContent = fullContent
        origin.content = content
        origin.mediaName = mediaName
        origin.mediaIconUrl = mediaIconUrl
        origin.mediaHomeUrl = mediaHomeUrl
        origin.followed = followed
    }

    // Same bands and rounding as getFormatShare, applied to readCount; for example, 999 gives
    // "999" and 12999 gives "12.9k".
    fun getFormatRead(): String {
        var out = ""
        var read = 0.0
        var unit = ""
        if (readCount < 1000) {
            return "$readCount"
        }

        if (readCount >= 1000 && readCount < 1000000) {
            read = 1000.0
            unit = "k"
        } else if (readCount >= 1000000) {
            read = 1000000.0
            unit = "M"
        }

        val df = DecimalFormat("0.0")
        df.roundingMode = RoundingMode.DOWN
        val f: String = df.format(readCount / read)
        out = f + unit
        return out
    }

    private fun canReadMoreInApp(): Boolean {
        // More can be read in the app when the server's total length exceeds the characters held
        // in content.
        return contentLength > content.length
    }

    fun isContentHtml(): Boolean {
        return showContentType == 1
    }

    /**
     * 估算存储占用的字节数
     */
    fun deduceStorageSize(): Int {
        // Rough size estimate covering only the fields listed. Besides the string bytes it adds
        // fixed amounts for numbers: 8 + 12 + 8 + 4 + 12 + 24, which is 68 bytes in total.
        var totalBytes = 0
        // toByteArray uses UTF-8 by default, so multi-byte characters count more than one byte
        // each. For example, a three-letter ASCII title adds 8 + 3 bytes on this line.
        totalBytes += Long.SIZE_BYTES + title.toByteArray().size
        totalBytes += orgImgUrl.toByteArray().size
        totalBytes += thumbnailUrl.toByteArray().size
        totalBytes += imgUrl.toByteArray().size
        totalBytes += content.toByteArray().size
        totalBytes += linkUrl.toByteArray().size
        totalBytes += author.toByteArray().size
        totalBytes += type.toByteArray().size
        totalBytes += newsType.toByteArray().size
        totalBytes += Int.SIZE_BYTES + Long.SIZE_BYTES
        totalBytes += videoId.toByteArray().size
        totalBytes += Long.SIZE_BYTES
        totalBytes += voiceId.toByteArray().size
        totalBytes += Int.SIZE_BYTES
        totalBytes += mediaName.toByteArray().size
        totalBytes += mediaIconUrl.toByteArray().size
        totalBytes += Int.SIZE_BYTES + Int.SIZE_BYTES + Int.SIZE_BYTES
        totalBytes += mediaHomeUrl.toByteArray().size
        totalBytes += Int.SIZE_BYTES + Int.SIZE_BYTES + Int.SIZE_BYTES + Int.SIZE_BYTES + Int.SIZE_BYTES + Int.SIZE_BYTES
        totalBytes += tags.toByteArray().size
        totalBytes += hotCommentJson.toByteArray().size
        totalBytes += customInfoJson.toByteArray().size
        return totalBytes
    }

}

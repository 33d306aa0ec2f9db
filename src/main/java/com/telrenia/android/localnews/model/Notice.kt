/*
 * Holds one notification as Gson reads it from the named JSON keys, with a local read flag and a
 * notify-on flag, each kept as a 0/1 int. The helpers build a one-letter avatar from the sender
 * name and turn createTime into a relative or calendar label. isRead is private, so callers reach
 * it only through the read methods.
 */
package com.telrenia.android.localnews.model

import android.content.Context
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.telrenia.android.localnews.kr.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Notice(
    @SerializedName("id")
    val id: Long,

    @SerializedName("news_id")
    val newsId: Long,

    @SerializedName("comment_id")
    val commentId: Long,

    @SerializedName("reply_id")
    val replyId: Long,

    @SerializedName("news_img")
    val newsImg: String?,

    @SerializedName("news_title")
    val newsTitle: String,

    @SerializedName("from_user_name")
    val fromUserName: String,

    @SerializedName("from_user_head_url")
    val fromUserHeaderUrl: String,

    @SerializedName("from_user_account_type")
    val fromUserAccountType: Int,

    @SerializedName("type")
    val type: Int,

    @SerializedName("obj_type")
    val objType: Int,

    @SerializedName("create_time")
    val createTime: Long,

    @SerializedName("notice_flag")
    var noticeFlag: Int = 0,

    private var isRead: Int = 0,

    var noticeType: Int = 0
) {

    /**
     * Fills every field with zero or an empty string. newsImg gets "" rather than null.
     */
    constructor() : this(0L, 0L, 0L, 0L, "", "", "", "", 0, 0, 0, 0L, 0, 0, 0)

    /**
     * Takes the first UTF-16 unit of the sender name, for example "Mina" gives "M". An empty or
     * null name yields "".
     */
    fun getNameAsAvatar(): String =
        if (hasUserName()) fromUserName.subSequence(0, 1).toString() else ""

    // Property form of getNameAsAvatar() for Kotlin callers.
    val nameAsAvatar: String @JvmName("nameAsAvatarValue") get() = getNameAsAvatar()

    /**
     * TextUtils.isEmpty is true for null or zero length, so a name made only of spaces still
     * counts as present.
     */
    fun hasUserName(): Boolean = !TextUtils.isEmpty(fromUserName)

    fun getCreateTime(context: Context): String {
        // Whole hours since createTime, read as epoch milliseconds. Integer division floors, so 90
        // minutes gives 1. A createTime in the future gives a negative value, which falls into the
        // "right now" branch.
        val interval = (System.currentTimeMillis() - createTime) / 3600000
        return when {
            interval < 1 -> context.getString(R.string.App_News_RightNow)
            // One and two hours have their own strings; 3 to 23 insert the number into the general
            // form.
            interval < 24 -> when (interval) {
                1L -> context.getString(R.string.App_News_Hours)
                2L -> context.getString(R.string.App_News_HoursTwo)
                else -> context.getString(R.string.App_News_HoursOther, interval.toString())
            }
            else -> {
                // At 24 hours or more, compares calendar years in the default time zone. A notice
                // from the current year shows only month/day; an older one adds the year.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                val createYear = SimpleDateFormat("yyyy").format(Date(createTime))
                if (currentYear.toString() == createYear) {
                    SimpleDateFormat("MM/dd").format(Date(createTime))
                } else {
                    SimpleDateFormat("yyyy/MM/dd").format(Date(createTime))
                }
            }
        }
    }

    /**
     * Only exactly 1 means read; every other value is unread.
     */
    fun alreadyRead(): Boolean {
        return isRead == 1
    }

    fun markRead() {
        isRead = 1
    }

    fun isOpenNotify(): Boolean {
        return noticeFlag == 1
    }

    /**
     * Turns 1 into 0 and any other value, including 2, into 1.
     */
    fun changeOpenNotify() {
        noticeFlag = if (noticeFlag == 1) 0 else 1
    }

    /**
     * Returns the raw int. setRead accepts any value, but alreadyRead is true only for 1.
     */
    fun isRead(): Int {
        return isRead
    }

    fun setRead(read: Int) {
        isRead = read
    }
}

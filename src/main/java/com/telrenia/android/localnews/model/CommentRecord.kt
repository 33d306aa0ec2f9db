/*
 * Room table of per-comment state, keyed by the news, recommend and reply ids together; show and
 * like stay mutable and are read through isHide and isLike.
 */
package com.telrenia.android.localnews.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = ["news_id", "recommend_id", "reply_id"],
)
data class CommentRecord(
    @ColumnInfo(name = "news_id")
    val newsId: Long,
    @ColumnInfo(name = "recommend_id")
    val recommendId: Long,
    @ColumnInfo(name = "reply_id")
    val replyId: Long,
    /** 0 means hidden. */
    var show: Int,
    /** 1 means liked. */
    var like: Int,
) {
    fun isHide() = show == 0
    fun isLike() = like == 1
}

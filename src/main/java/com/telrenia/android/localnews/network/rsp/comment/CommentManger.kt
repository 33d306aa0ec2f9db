/*
 * Applies locally stored CommentRecord entries to comments and replies parsed from the server. A
 * matching like record sets the item's like flag, and a matching hide record tells the caller to
 * drop it. Both scans run through the whole list without stopping, so every matching record takes
 * effect.
 */
package com.telrenia.android.localnews.network.rsp.comment

import com.telrenia.android.localnews.model.CommentRecord

object CommentManger {
    /**
     * For example, two records for id 5, one like and one hide, mark the comment liked and return
     * false. An empty list returns true and leaves the comment unchanged.
     */
    fun markCommentLikeIsShow(comment: Comment, commentLikes: List<CommentRecord>) : Boolean {
        val commentId: Long = comment.id
        var isShow = true
        for (record in commentLikes) {
            if (record.recommendId == commentId) {
                if (record.isLike()) {
                    comment.markLike()
                }
                if (record.isHide()) {
                    isShow = false
                }
            }
        }
        return isShow
    }

    fun markCommentReplyLikeIsShow(comment: ReplyComment, commentLikes: List<CommentRecord>) : Boolean {
        val replyId: Long = comment.id
        val commentId: Long = comment.commentId
        var isShow = true
        for (record in commentLikes) {
            // A reply matches only when both the parent comment id and the reply id agree.
            if (record.recommendId == commentId && record.replyId == replyId) {
                if (record.isLike()) {
                    comment.markLike()
                }
                if (record.isHide()) {
                    isShow = false
                }
            }
        }
        return isShow
    }
}

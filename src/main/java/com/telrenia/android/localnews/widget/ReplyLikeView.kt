/*
 * Like button for a reply comment that reads its like state and count from the assigned comment
 * and sends toggles, with the row position, to CommentLikeManager.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import likes.CommentLikeManager
import app.comment2.CommentView

class ReplyLikeView(context: Context, attr: AttributeSet?) : CommentView(context, attr, 0) {

    var position: Int = 0

    var comment: ReplyComment? = null

    override fun updateLike() {
        comment?.let {
            val pos = position
            CommentLikeManager.updateReplyLike(it, !it.isLike(), pos)
        }
    }

    /**
     * A null comment counts as not liked and as zero likes.
     */
    override fun isLiked() = true == comment?.isLike()

    override fun getLikeCount() = comment?.likeCount ?: 0

}

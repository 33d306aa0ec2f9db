/*
 * Like button for one comment. Its liked state and count come from the held comment, and a toggle
 * asks CommentLikeHelper to flip that comment's like status at the stored list position.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import com.telrenia.android.localnews.network.rsp.comment.Comment
import app.comment.CommentLikeHelper
import app.comment2.CommentView

class CommentLikeView(context: Context, attrs: AttributeSet? = null) :
    CommentView(context, attrs, 0) {

    var comment: Comment? = null

    var position: Int = 0

    override fun isLiked() = comment?.isLike() ?: false

    override fun getLikeCount() = comment?.likeCount ?: 0

    override fun updateLike() {
        comment?.let {
            CommentLikeHelper.updateCommentLikeStatus(position, it, !it.isLike())
        }
    }
}

/*
 * Applies a like or unlike event to the replies screen, and ignores events for any other main
 * comment. A replyId of 0 updates the activity's main comment and rebinds it, and any other
 * replyId updates the matching reply row in the adapter. Each like adds one to likeCount and sets
 * like to 1. Each unlike subtracts one and sets like to 0.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Applies a like change to the main comment or to one of its replies.
internal class LikeChangeHandler(
    private val event: CommentLikeChangeEvent,
    private val activity: RepliesListActivity
) {
    suspend operator fun invoke() {
        if (event.commentId == activity.commentId) {
            if (event.replyId == 0L) {
                // When the activity holds no main comment, the event is dropped.
                val comment = activity.comment ?: return
                if (event.isLike) {
                    comment.likeCount += 1
                    comment.like = 1
                } else {
                    comment.likeCount -= 1
                    comment.like = 0
                }
                activity.bindComment(comment)
            } else {
                // Lookup and update of the reply run on Dispatchers.IO. A reply that is not in the
                // list ends the block early, and nothing is redrawn.
                withContext(Dispatchers.IO) {
                    val model = activity
                        .adapter
                        .comments
                        .firstOrNull {
                            (it as? CommentModel.CommentSecondary)?.comment?.run {
                                commentId == event.commentId && id == event.replyId
                            } == true
                        } ?: return@withContext
                    (model as? CommentModel.CommentSecondary)?.comment?.run {
                        if (event.isLike) {
                            likeCount += 1
                            like = 1
                        } else {
                            likeCount -= 1
                            like = 0
                        }
                    }
                    // The index is found so that only that row is redrawn. The notify call
                    // switches to Main because RecyclerView adapter updates belong on the UI
                    // thread.
                    val index = activity.adapter.comments.indexOf(model)
                    if (index >= 0) {
                        withContext(Dispatchers.Main) {
                            activity.adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }
}

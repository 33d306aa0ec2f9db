/*
 * Applies a like or unlike event to the matching comment or reply already shown in the comment
 * list, then redraws that row. A replyId of 0 means the event targets a top-level comment, matched
 * by id among CommentMain items. Any other value targets a reply, matched by both its parent
 * comment id and its own id among CommentSecondary items. The matched item's like count moves by
 * one and its like flag is set to 1 or 0. Then its position is looked up and only that row is
 * notified. When no item matches, nothing changes.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentLikeChangeCoroutine(
    private val event: CommentLikeChangeEvent,
    private val activity: CommentListActivity
) {

    suspend operator fun invoke() {
        // The adapter's items are read and changed on the main thread, the same thread that draws
        // them.
        withContext(Dispatchers.Main) {
            var model: CommentModel? = null
            if (event.replyId == 0L) {
                model = activity.adapter.items.firstOrNull {
                    (it is CommentModel.CommentMain) && it.comment.id == event.commentId
                }
                model?.let {
                    if (it is CommentModel.CommentMain) {
                        if (event.isLike) {
                            // Each event shifts the count by exactly one without checking the
                            // current flag; for example, a count of 5 becomes 6 on like and 4 on
                            // unlike.
                            it.comment.likeCount++
                            it.comment.like = 1
                        } else {
                            it.comment.likeCount--
                            it.comment.like = 0
                        }
                    }
                    // The position is looked up after the change because notifyItemChanged takes
                    // an index, not the item.
                    val index = activity.adapter.items.indexOf(model)
                    if (index >= 0) {
                        // notifyItemChanged must run on the main thread, which this block
                        // already runs on.
                        withContext(Dispatchers.Main) {
                            activity.adapter.notifyItemChanged(index)
                        }
                    }
                }
            } else {
                // Both ids must match, so replies under other comments that share the same reply
                // id are never picked.
                model = activity.adapter.items.firstOrNull {
                    (it is CommentModel.CommentSecondary) && it.comment.commentId == event.commentId && it.comment.id == event.replyId
                }
                model?.let {
                    if (it is CommentModel.CommentSecondary) {
                        if (event.isLike) {
                            it.comment.likeCount++
                            it.comment.like = 1
                        } else {
                            it.comment.likeCount--
                            it.comment.like = 0
                        }
                    }
                    val index = activity.adapter.items.indexOf(model)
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

/*
 * Removes a deleted comment or reply from the activity's list rows. It lowers the shown count,
 * copies the adapter items, filters the copy on the IO dispatcher, and then hands the copy back
 * with setItems.
 */
package app.comment

import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommentRemoveJob(activity: CommentListActivity, commentId: Long, replyCommentId: Long) {
    activity.updateCommentCount(inc = false)
    val comments = activity.adapter.items.toMutableList()
    withContext(Dispatchers.IO) {
        if (comments.isNotEmpty()) {
            val commentModels = comments.filter {
                (it is CommentModel.CommentMain && it.comment.id == replyCommentId) || (it is CommentModel.CommentSecondary && it.comment.commentId == replyCommentId) || (it is CommentModel.CommentMoreHint && it.comment.id == replyCommentId)
            }
            if (commentModels.isNotEmpty()) {
                // When commentId is 0, every matched row goes: the main row, its replies and its
                // more-hint.
                if (commentId == 0L) {
                    comments.removeAll(commentModels)
                    // If only a no-more hint row is left, the list is emptied.
                    if (comments.size == 1 && comments[0] is CommentModel.CommentNoMoreHint) {
                        comments.clear()
                    }
                } else {
                    val commentMainModel = commentModels.firstOrNull {
                        it is CommentModel.CommentMain && it.comment.id == replyCommentId
                    } as? CommentModel.CommentMain

                    val replyCount = commentMainModel?.comment?.replyCount ?: 0
                    // replyCount comes from the main row, so it is 0 when that row is absent and
                    // nothing is removed.
                    if (replyCount == 1) {
                        // With one reply, that reply's row and the more-hint row go, and the main
                        // row stays.
                        comments.removeAll(commentModels.filter {
                            (it is CommentModel.CommentSecondary && it.comment.commentId == replyCommentId) || (it is CommentModel.CommentMoreHint && it.comment.id == replyCommentId)
                        })
                    } else if (replyCount > 0) {
                        val commentSecondaryModel = commentModels.firstOrNull {
                            // Otherwise only the reply row whose id equals commentId is removed.
                            it is CommentModel.CommentSecondary && it.comment.commentId == replyCommentId && it.comment.id == commentId
                        }
                        if (commentSecondaryModel != null) {
                            comments.remove(commentSecondaryModel)
                        }
                    }
                }
            }
        }
    }
    activity.adapter.setItems(comments)
}

/*
 * Reacts to a comment deletion on the replies screen. Events for another news item or main comment
 * are ignored. A replyId of 0 closes the activity, and any other replyId removes the matching
 * reply row from the adapter.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Closes the screen or drops the deleted reply from the list when a comment is deleted.
internal class DeleteReplyHandler(
    private val event: DelCommentEvent,
    private val activity: RepliesListActivity
) {
    suspend operator fun invoke() {
        // Both ids must match the open screen, or the event belongs to another comment's replies.
        if (event.newsId != activity.newsId || event.commentId != activity.commentId) return

        // A replyId of 0 marks deletion of the main comment itself, so the whole screen is closed.
        if (event.replyId == 0L) {
            activity.finish()
        } else {
            // Only CommentSecondary rows whose comment matches both the parent commentId and the
            // replyId count as a match.
            val index = withContext(Dispatchers.IO) {
                activity
                    .adapter
                    .comments
                    .indexOfFirst {
                        (it as? CommentModel.CommentSecondary)?.comment?.run {
                            commentId == event.commentId && id == event.replyId
                        } == true
                    }
            }
            // An index of -1 means the reply is not listed, so the list is left as it is.
            if (index != -1) {
                activity
                    .adapter
                    .run {
                        comments.removeAt(index)
                        notifyDataSetChanged()
                    }
            }
        }
    }
}

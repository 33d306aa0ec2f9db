/*
 * Handles a hidden-comment event for the replies screen. Events for another news item or another
 * comment are ignored. A replyId of 0 closes the screen. Any other value records the reply id in
 * the view model and removes that reply's row from the adapter, if it is present.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.core.eventbus.HiddenCommentEvent
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HiddenReplyHandleCoroutine(
    private val event: HiddenCommentEvent,
    private val activity: RepliesListActivity
) {

    suspend operator fun invoke() {

        if (event.newsId != activity.newsId || event.commentId != activity.commentId) {
            return
        }
        if (event.replyId == 0L) {
            activity.finish()
        } else {
            // update locally
            activity.viewModel.hiddenReplyIds.add(event.replyId)

            // The search runs on the IO dispatcher. The removal and the notify run after it
            // returns, on the caller's context.
            val index = withContext(Dispatchers.IO) {
                activity.adapter.comments.indexOfFirst {
                    (it is CommentModel.CommentSecondary) && it.comment.commentId == event.commentId && it.comment.id == event.replyId
                }
            }
            // An index of -1 means the reply is not loaded in the list, and only the recorded id
            // is kept.
            if (index != -1) {
                activity.adapter.comments.removeAt(index)
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}

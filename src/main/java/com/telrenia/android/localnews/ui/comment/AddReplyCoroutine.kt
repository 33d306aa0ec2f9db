/*
 * Inserts a new reply under its parent comment. After bumping the comment count, it scans the
 * adapter rows on the main dispatcher for the matching main comment, increments its reply count
 * and records the row below it. The reply row is added only if a parent was found.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.core.eventbus.AddReplyEvent
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CommentListActivity.Companion.addReply(
    activity: CommentListActivity,
    event: AddReplyEvent
) {
    activity.updateCommentCount(inc = true)

    activity.run {
        var position = -1
        withContext(Dispatchers.Main) {
            adapter.items.forEachIndexed { index, model ->
                if (model is CommentModel.CommentMain) {
                    if (model.comment.id == event.replyInfo.commentId) {
                        model.comment.replyCount++
                        // The reply goes right below its parent comment
                        position = index + 1
                        // Returning from withContext stops the scan at the first matching comment.
                        return@withContext
                    }
                }
            }
        }

        // -1 means the parent comment is not among the loaded rows, so nothing is inserted.
        if (position != -1) {
            adapter.run {
                items.add(position, CommentModel.CommentSecondary(event.replyInfo))
                notifyDataSetChanged()
            }
        }
    }
}

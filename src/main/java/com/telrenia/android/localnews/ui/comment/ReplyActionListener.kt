/*
 * Routes clicks from the replies list by ClickEvent type and by the clicked item's type. A tap on
 * the main Comment or on a ReplyComment opens the activity's reply input, filled in for that
 * target. The menu on a ReplyComment opens a delete dialog for the user's own reply, or a report
 * dialog otherwise. A payload of the wrong type, a null replyInput or any other event type does
 * nothing.
 */
package com.telrenia.android.localnews.ui.comment

import android.view.View
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import app.ui.base.ClickEvent
import app.dialog.DelCommentDialog
import app.dialog.ReportCommentDialog

// Handles reply, reply-to-reply and delete/report clicks in the replies list.
internal class ReplyActionListener(
    private val activity: RepliesListActivity
) : (View, Any, ClickEvent) -> Unit {
    override fun invoke(
        view: View,
        any: Any,
        type: ClickEvent
    ) {
        when (type) {
            ClickEvent.CLICK_COMMENT -> {
                (any as? Comment)?.run {
                    // The main comment's own id goes in as the parent id, and no reply id is
                    // passed.
                    activity
                        .replyInput
                        ?.show(
                            activity.newsObjType,
                            activity.newsId,
                            id,
                            content,
                            userName
                        )
                }
            }
            ClickEvent.CLICK_COMMENT_REPLY -> {
                (any as? ReplyComment)?.run {
                    // A reply passes its parent commentId plus its own id, so the answer targets
                    // that reply under the same main comment.
                    activity
                        .replyInput
                        ?.show(
                            activity.newsObjType,
                            activity.newsId,
                            commentId,
                            content,
                            userName,
                            id
                        )
                }
            }
            ClickEvent.CLICK_COMMENT_MENU -> {
                (any as? ReplyComment)?.run {
                    // An isSelf value of 1 marks the current user's own reply, and any other value
                    // leads to the report dialog.
                    if (isSelf == 1) {
                        DelCommentDialog(
                            activity.newsObjType,
                            activity.newsId,
                            commentId,
                            id
                        ).showFragment(activity.supportFragmentManager)
                    } else {
                        ReportCommentDialog(
                            activity.newsObjType,
                            activity.newsId,
                            commentId,
                            id
                        ).showFragment(activity.supportFragmentManager)
                    }
                }
            }
            else -> Unit
        }
    }
}

/*
 * Routes clicks from comment list rows to actions, chosen by the click type and the type of the
 * clicked item. Tapping a comment or a reply opens the reply input through the activity's comment
 * helper. The more-replies hint opens the replies screen for that comment. The menu opens a delete
 * dialog for the user's own item and a report dialog otherwise. Items of other types and other
 * click types are ignored.
 */
package com.telrenia.android.localnews.ui.comment

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import app.dialog.DelCommentDialog
import app.dialog.ReportCommentDialog

/**
 * Implements a three-argument function type, so an instance can be passed wherever such a click
 * callback function is expected.
 */
class CommentActionHandler(
    private val activity: CommentListActivity
) : (View, Any?, ClickEvent) -> Unit {

    override fun invoke(view: View, item: Any?, clickEvent: ClickEvent) {
        when (clickEvent) {
            ClickEvent.CLICK_COMMENT -> {
                if (item is Comment) {
                    // Nothing happens when the activity has no comment helper.
                    activity.commentAdapterHelper?.let {
                        it.show(
                            objType = activity.objType,
                            newsId = activity.newsId,
                            replyId = item.id,
                            replyContent = item.content,
                            replyName = item.userName
                        )
                    }
                }
            }
            ClickEvent.CLICK_COMMENT_REPLY -> {
                if (item is ReplyComment) {
                    activity.commentAdapterHelper?.let {
                        // For a reply, replyId carries the parent comment id and replyToCommentId
                        // carries the tapped reply's own id.
                        it.show(
                            objType = activity.objType,
                            newsId = activity.newsId,
                            replyId = item.commentId,
                            replyToCommentId = item.id,
                            replyContent = item.content,
                            replyName = item.userName
                        )
                    }
                }
            }
            ClickEvent.CLICK_COMMENT_MORE_HINT -> {
                if (item is Comment) {
                    RepliesListActivity.start(activity, activity.objType, activity.newsId, item.id)
                }
            }
            ClickEvent.CLICK_COMMENT_MENU -> {
                when (item) {
                    is ReplyComment -> {
                        // An isSelf of 1 marks the current user's own reply, which gets the delete
                        // dialog instead of report; both dialogs take the parent comment id, then
                        // the reply id.
                        if (item.isSelf == 1) {
                            DelCommentDialog(
                                activity.objType,
                                activity.newsId,
                                item.commentId,
                                item.id
                            ).showFragment(activity.supportFragmentManager)
                        } else {
                            ReportCommentDialog(
                                activity.objType,
                                activity.newsId,
                                item.commentId,
                                item.id
                            ).showFragment(activity.supportFragmentManager)
                        }
                    }
                    is Comment -> {
                        if (item.isSelf == 1) {
                            // For a top-level comment, the reply id argument is 0L.
                            DelCommentDialog(
                                activity.objType,
                                activity.newsId,
                                item.id,
                                0L
                            ).showFragment(activity.supportFragmentManager)
                        } else {
                            ReportCommentDialog(
                                activity.objType,
                                activity.newsId,
                                item.id,
                                0L
                            ).showFragment(activity.supportFragmentManager)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}

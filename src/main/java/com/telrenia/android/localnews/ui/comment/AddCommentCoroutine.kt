/*
 * Applies a newly posted comment to the open list: it bumps the count, puts the comment at the
 * top, adds the end-of-list hint when it is the only row, refreshes the adapter and empty view,
 * then starts a scroll job and shows the push-notification dialog.
 */
package com.telrenia.android.localnews.ui.comment

import androidx.lifecycle.lifecycleScope
import app.comment.ScrollToCommentJob
import app.dialog.TurnOnMessagePushDialog
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import kotlinx.coroutines.launch

internal fun CommentListActivity.Companion.addComment(
    activity: CommentListActivity,
    event: AddCommentEvent
) {
    activity.updateCommentCount(inc = true)

    activity.run {
        adapter.items.add(
            0,
            CommentModel.CommentMain(event.commentInfo)
        )
        // A count of 1 means the list was empty before this insert, so no end hint row exists yet.
        if (adapter.itemCount == 1) {
            adapter.items.add(
                CommentModel.CommentNoMoreHint(getString(R.string.App_Comment_No_More))
            )
        }
        adapter.notifyDataSetChanged()
        updateEmptyView()
        lifecycleScope.launch { ScrollToCommentJob(activity) }
        TurnOnMessagePushDialog.show(supportFragmentManager, from = "comment")
    }
}

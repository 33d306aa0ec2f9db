/*
 * Refresh callback that calls loadComments(false) only when the view model reports no next page.
 */
package com.telrenia.android.localnews.ui.comment

class CommentListRefreshAction(
    private val activity: CommentListActivity
) : () -> Unit {

    override fun invoke() {
        if (!activity.viewModel.hasNextPage) {
            activity.loadComments(false)
        }
    }
}

package com.telrenia.android.localnews.ui.comment

// Loads more replies unless a load is already running.
internal class ReloadIfIdle(
    private val activity: RepliesListActivity
) : () -> Unit {
    override fun invoke() {
        // Loading starts only when no load is running and isFirstLoad is true.
        if (activity
                .binding
                .swipeRefresh
                .isRefreshing
                .not() && activity.isFirstLoad
        ) {
            activity.loadReplies(false)
        }
    }
}

package app.comment

import com.telrenia.android.localnews.ui.comment.CommentListActivity

suspend fun ScrollToCommentJob(activity: CommentListActivity) {
    activity.binding.recyclerView.apply {
        // Runs after 500 ms and scrolls to the last item only when there are more items than
        // attached child views.
        postDelayed({
            val count = activity.adapter.itemCount
            if (count > activity.binding.recyclerView.childCount && count > -1) {
                activity.binding.recyclerView.scrollToPosition(count - 1)
            }
        }, 500)
    }
}

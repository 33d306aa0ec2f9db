/*
 * After half a second, scrolls the comment list to its last row if the adapter holds more items
 * than the list has child views.
 */
package app.comment

import com.telrenia.android.localnews.ui.comment.CommentListActivity

suspend fun ScrollToCommentJob(activity: CommentListActivity) {
    activity.binding.list.apply {
        postDelayed({
            val count = activity.adapter.itemCount
            if (count > activity.binding.list.childCount && count > -1) {
                activity.binding.list.scrollToPosition(count - 1)
            }
        }, 500)
    }
}

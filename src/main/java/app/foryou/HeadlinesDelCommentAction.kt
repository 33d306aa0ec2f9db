/*
 * Handles a DelCommentEvent by lowering by one the comment count of each headline news item whose
 * newsId equals the event's newsId, then redrawing only those rows.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.HeadlineFragment as HeadlinesFragment

class HeadlinesDelCommentAction(
    private val headlinesFragment: HeadlinesFragment,
    private val delCommentEvent: DelCommentEvent
) {
    fun invoke() {
        val fragment = headlinesFragment
        val event = delCommentEvent
        val currentList = fragment.adapter.currentList
        currentList.mapIndexed { i, model ->
            if (model is NewsModel.CommonNewsItem) {
                // Every matching item is updated, so duplicate entries of the same news each lose
                // one comment.
                if (event.newsId == model.news.newsId) {
                    model.news.commentCountAdd(-1)
                    // The "del_comment" payload reaches the adapter's bind call for this position
                    // only; the list itself is not resubmitted.
                    fragment.adapter.notifyItemChanged(i, "del_comment")
                }
            }
        }
    }
}

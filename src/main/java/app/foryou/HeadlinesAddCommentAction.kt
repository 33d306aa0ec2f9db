/*
 * Handles an AddCommentEvent by raising by one the comment count of each headline news item whose
 * newsId equals the event's newId, then redrawing only those rows.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.HeadlineFragment as HeadlinesFragment

class HeadlinesAddCommentAction(
    private val headlinesFragment: HeadlinesFragment,
    private val addCommentEvent: AddCommentEvent
) {
    fun invoke() {
        val fragment = headlinesFragment
        val event = addCommentEvent
        val currentList = fragment.adapter.currentList
        currentList.mapIndexed { i, model ->
            if (model is NewsModel.CommonNewsItem) {
                // Every matching item is updated, so duplicate entries of the same news each get
                // one more comment.
                if (event.commentInfo.newId == model.news.newsId) {
                    model.news.commentCountAdd(1)
                    // The "add_comment" payload reaches the adapter's bind call for this position
                    // only; the list itself is not resubmitted.
                    fragment.adapter.notifyItemChanged(i, "add_comment")
                }
            }
        }
    }
}

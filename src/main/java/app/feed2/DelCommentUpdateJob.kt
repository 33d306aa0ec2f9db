/*
 * Suspend job that applies a delete-comment event to the feed by scanning the adapter's current
 * list, subtracting one from the comment count of each matching row and notifying that row with a
 * "del_comment" payload.
 */
package app.feed2

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

class DelCommentUpdateJob(val fragment: LocalNewsFragment, val event: DelCommentEvent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Common news and post rows are decremented, as AddCommentUpdateJob increments them.
        fragment.newsAdapter?.currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem) {
                // Matching uses the event's own newsId field, while the add job reads
                // commentInfo.newId.
                if (event.newsId == model.news.newsId) {
                    model.news.commentCountAdd(-1)
                    fragment.newsAdapter?.notifyItemChanged(index, "del_comment")
                }
            } else if (model is NewsModel.NorPostItem) {
                if (event.newsId == model.news.newsId) {
                    model.news.commentCountAdd(-1)
                    fragment.newsAdapter?.notifyItemChanged(index, "del_comment")
                }
            }
        }
    }
}

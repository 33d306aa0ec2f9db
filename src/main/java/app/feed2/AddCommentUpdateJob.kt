/*
 * Suspend job that applies an add-comment event to the feed: it walks the adapter's current list
 * and adds one to the comment count of each common news or post row whose news id equals the
 * event's comment target.
 */
package app.feed2

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

class AddCommentUpdateJob(val fragment: LocalNewsFragment, val event: AddCommentEvent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.newsAdapter?.currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem) {
                if (event.commentInfo.newId == model.news.newsId) {
                    model.news.commentCountAdd(1)
                    // The row is changed in place and the list itself is untouched, so this
                    // notification is the only thing that tells the adapter to redraw it.
                    fragment.newsAdapter?.notifyItemChanged(index, "add_comment")
                }
            } else if (model is NewsModel.NorPostItem) {
                if (event.commentInfo.newId == model.news.newsId) {
                    model.news.commentCountAdd(1)
                    fragment.newsAdapter?.notifyItemChanged(index, "add_comment")
                }
            }
        }
    }
}

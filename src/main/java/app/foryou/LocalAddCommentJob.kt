/*
 * Returns a coroutine block that scans the NewsListFragment adapter's current list for common or
 * post items whose news id equals the new comment's newId. It adds one to each match's comment
 * count and redraws that row with an "add_comment" payload.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

// Raises the comment count of the news the new comment belongs to.
internal fun NewsListFragment.onReceive(event: AddCommentEvent): suspend CoroutineScope.() -> Unit = {
    adapter?.apply {
        currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem && event.commentInfo.newId == model.news.newsId) {
                model.news.commentCountAdd(1)
                // Every matching item is counted up, so the same news shown twice gains one on
                // each row.
                adapter?.notifyItemChanged(index, "add_comment")
            } else if (model is NewsModel.NorPostItem && event.commentInfo.newId == model.news.newsId) {
                model.news.commentCountAdd(1)
                adapter?.notifyItemChanged(index, "add_comment")
            }

        }
    }
}

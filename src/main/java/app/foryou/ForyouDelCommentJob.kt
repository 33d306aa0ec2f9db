/*
 * Returns a coroutine block that walks the ForYou adapter's current list and finds every common,
 * hot-comment or post item whose news id equals the event's newsId. For each match it takes one
 * off the item's comment count and redraws only that row.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

// Lowers the comment count of the matching news after one of its comments was deleted.
internal fun ForYouFragment.onReceive(event: DelCommentEvent): suspend CoroutineScope.() -> Unit = {
    adapter?.apply {
        currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem && event.newsId == model.news.newsId) {
                model.news.commentCountAdd(-1)
                // The "del_comment" payload reaches the adapter's payload-aware bind, so the row
                // can update its count without a full rebind.
                adapter?.notifyItemChanged(index, "del_comment")
            }
            // These checks are not chained with else, but an item can match only one type.
            // Hot-comment items are counted down here as well as common items.
            if (model is NewsModel.HotCommentNewsItem && event.newsId == model.news.newsId) {
                model.news.commentCountAdd(-1)
                adapter?.notifyItemChanged(index, "del_comment")
            }
            if (model is NewsModel.NorPostItem && event.newsId == model.news.newsId) {
                model.news.commentCountAdd(-1)
                adapter?.notifyItemChanged(index, "del_comment")
            }
        }
    }
}

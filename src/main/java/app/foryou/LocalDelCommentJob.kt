package app.foryou

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

// Lowers the comment count of the matching news after one of its comments was deleted.
internal fun NewsListFragment.onReceive(event: DelCommentEvent): suspend CoroutineScope.() -> Unit = {
    adapter?.apply {
        // Only common and post items are adjusted here, as they are counted up. Hot-comment items
        // showing this news keep their count.
        currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem && event.newsId == model.news.newsId) {
                model.news.commentCountAdd(-1)
                adapter?.notifyItemChanged(index, "del_comment")
            } else if (model is NewsModel.NorPostItem && event.newsId == model.news.newsId) {
                model.news.commentCountAdd(-1)
                adapter?.notifyItemChanged(index, "del_comment")
            }
        }
    }
}

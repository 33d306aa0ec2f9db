/*
 * Returns a coroutine block that finds each item in the NewsListFragment adapter whose news id
 * equals the event's news and assigns the event's state into it. It then calls markNewsRead and
 * redraws the row with a "like_share" payload. Which fields are taken depends on the item type.
 * Common and hot-comment items get the like and share counts, election-discussion items the
 * election content, and post items the user content. All four types get isLiked.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel
import app.ui.base.markNewsRead
import kotlinx.coroutines.CoroutineScope

// Copies the like and share state of the event's news into the matching list item.
internal fun NewsListFragment.onReceive(event: LikeShareEvent): suspend CoroutineScope.() -> Unit = {
    adapter?.apply {
        currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem && event.news.newsId == model.news.newsId) {
                model.news.likeCount = event.news.likeCount
                model.news.shareCount = event.news.shareCount
                model.news.isLiked = event.news.isLiked
                // markNewsRead receives the list item's own news, not the event's, and runs before
                // the row is redrawn.
                event.markNewsRead(model.news)
                adapter?.notifyItemChanged(index, "like_share")
            } else if (model is NewsModel.ElectionDiscussItem && event.news.newsId == model.news.newsId) {
                // Both the JSON form and the parsed content are assigned, so the two stay in step
                // on the item.
                model.news.electionContentJson = event.news.electionContentJson
                model.news.electionContent = event.news.electionContent
                model.news.isLiked = event.news.isLiked
                event.markNewsRead(model.news)
                adapter?.notifyItemChanged(index, "like_share")
            } else if (model is NewsModel.NorPostItem && event.news.newsId == model.news.newsId) {
                // As with election items, post items take the user content in both its JSON and
                // parsed forms rather than separate counts.
                model.news.userContentJson = event.news.userContentJson
                model.news.userContent = event.news.userContent
                model.news.isLiked = event.news.isLiked
                event.markNewsRead(model.news)
                adapter?.notifyItemChanged(index, "like_share")
            } else  if (model is NewsModel.HotCommentNewsItem &&  event.news.newsId == model.news.newsId) {
                model.news.likeCount = event.news.likeCount
                model.news.shareCount = event.news.shareCount
                model.news.isLiked = event.news.isLiked
                event.markNewsRead(model.news)
                adapter?.notifyItemChanged(index, "like_share")
            }

        }
    }
}

/*
 * Handles a new-comment event for the for-you fragment. It scans the adapter's current list for
 * common, post and hot-comment rows whose news id equals the event's id, adds one to each such
 * row's comment count, and redraws only that row with an "add_comment" payload.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.ForYouFragment as ForyouFragment

fun ForyouFragment.updateAddComment(event: AddCommentEvent) {
    // If there is no adapter, nothing happens. The loop does not stop at the first hit, so every
    // row carrying the same news id gets the increment.
    adapter?.let { adp ->
        adp.currentList?.forEachIndexed { index, item ->
            if (item is NewsModel.CommonNewsItem && event.commentInfo.newId == item.news.newsId) {
                item.news.commentCountAdd(1)
                adapter?.notifyItemChanged(index, "add_comment")
            } else if (item is NewsModel.NorPostItem && event.commentInfo.newId == item.news.newsId) {
                item.news.commentCountAdd(1)
                adapter?.notifyItemChanged(index, "add_comment")
            } else if (item is NewsModel.HotCommentNewsItem && event.commentInfo.newId == item.news.newsId) {
                item.news.commentCountAdd(1)
                adapter?.notifyItemChanged(index, "add_comment")
            }
        }
    }
}

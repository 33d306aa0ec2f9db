/*
 * Applies a like/share event to matching for-you rows. Each row whose news id equals the event's
 * is updated in place from the event's news, marked read through markNewsRead, and redrawn with a
 * "like_share" payload. The copied fields depend on the row type: common and hot-comment rows take
 * like and share counts, election rows their election content, and post rows their user content.
 * All four row types take the liked flag.
 */
package app.foryou

import app.ui.base.markNewsRead
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.ForYouFragment as ForyouFragment

fun ForyouFragment.updateLikeShare(event: LikeShareEvent) {
    // Without an adapter, nothing changes. The loop does not stop at a match, so duplicate rows
    // for the same news are all updated.
    adapter?.let { adp ->
        adp.currentList?.forEachIndexed { index, item ->
            if (item is NewsModel.CommonNewsItem && event.news.newsId == item.news.newsId) {
                event.news.let {
                    item.news.likeCount = it.likeCount
                    item.news.shareCount = it.shareCount
                    item.news.isLiked = it.isLiked
                    event.markNewsRead(item.news)
                    // The row is notified only after its fields change, so the partial rebind
                    // reads the new values.
                    adapter?.notifyItemChanged(index, "like_share")
                }
            } else if (item is NewsModel.ElectionDiscussItem && event.news.newsId == item.news.newsId) {
                event.news.let {
                    // Election and post rows copy both the JSON string and the content object, so
                    // neither keeps the old value.
                    item.news.electionContentJson = it.electionContentJson
                    item.news.electionContent = it.electionContent
                    item.news.isLiked = it.isLiked
                    event.markNewsRead(item.news)
                    adapter?.notifyItemChanged(index, "like_share")
                }
            } else if (item is NewsModel.NorPostItem && event.news.newsId == item.news.newsId) {
                event.news.let {
                    item.news.userContentJson = it.userContentJson
                    item.news.userContent = it.userContent
                    item.news.isLiked = it.isLiked
                    event.markNewsRead(item.news)
                    adapter?.notifyItemChanged(index, "like_share")
                }
            } else if (item is NewsModel.HotCommentNewsItem && event.news.newsId == item.news.newsId) {
                event.news.let {
                    item.news.likeCount = it.likeCount
                    item.news.shareCount = it.shareCount
                    item.news.isLiked = it.isLiked
                    event.markNewsRead(item.news)
                    adapter?.notifyItemChanged(index, "like_share")
                }
            }
        }

    }
}

/*
 * Applies a like/share update to the follow feed. Each list item whose news id matches the event's
 * news is overwritten in place with the event's values, passed to EventUtils.markNewsRead, and
 * rebound with a "like_share" payload. Item types other than the four handled here are left
 * untouched, and several rows with the same id are all updated.
 */
package app.discover

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel
import app.ui.base.EventUtils
import app.discover.FollowNewsFragment as FollowFragment

class FollowLikeShareCoroutine(
    private val fragment: FollowFragment,
    private val event: LikeShareEvent
) {

    fun run() {
        fragment.adapter.currentList.mapIndexed { index, it ->
            when (it) {
                is NewsModel.CommonNewsItem -> {
                    // Common news keeps like and share counts as plain fields, so they are copied
                    // together with the liked flag.
                    if (event.news.newsId == it.news.newsId) {
                        it.news.likeCount = event.news.likeCount
                        it.news.shareCount = event.news.shareCount
                        it.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, it.news)
                        // Passing a payload makes RecyclerView hand "like_share" to the adapter's
                        // bind call for this row instead of requesting a plain full rebind.
                        fragment.adapter.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.news.newsId == it.news.newsId) {
                        // Election discussion items get no counters copied; the raw election
                        // content JSON and its parsed form are both replaced, along with the liked
                        // flag.
                        it.news.electionContentJson = event.news.electionContentJson
                        it.news.electionContent = event.news.electionContent
                        it.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, it.news)
                        fragment.adapter.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.news.newsId == it.news.newsId) {
                        // User posts likewise replace both the user content JSON and its parsed
                        // form instead of copying counters.
                        it.news.userContentJson = event.news.userContentJson
                        it.news.userContent = event.news.userContent
                        it.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, it.news)
                        fragment.adapter.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.news.newsId == it.news.newsId) {
                        it.news.likeCount = event.news.likeCount
                        it.news.shareCount = event.news.shareCount
                        it.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, it.news)
                        fragment.adapter.notifyItemChanged(index, "like_share")
                    }
                }
                else -> {}
            }
        }
    }
}

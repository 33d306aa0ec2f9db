/*
 * Applies a like or share event to the matching rows of a news-list fragment's adapter. update
 * walks the current list and compares each row's newsId with the event's. On a match it copies
 * fields from the event's news into the row, marks the row read through EventUtils, and asks the
 * adapter to rebind that position with the "like_share" payload. BaseNewsListFragment creates and
 * runs it for each LikeShareEvent.
 */
package app.ui.base

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel

class LikeShareUpdateJob(private val fragment: BaseNewsListFragment, private val event: LikeShareEvent) {
    fun update() {
        // mapIndexed serves only to get each index; its result is discarded. Every matching row is
        // updated, so duplicate ids all refresh. Row types not listed below are left unchanged.
        fragment.adapter?.currentList?.mapIndexed { index, model ->
            when (model) {
                is NewsModel.CommonNewsItem -> {
                    if (event.news.newsId == model.news.newsId) {
                        model.news.likeCount = event.news.likeCount
                        model.news.shareCount = event.news.shareCount
                        model.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, model.news)
                        // With a payload, a payload-aware bind can refresh only these fields
                        // instead of redrawing the whole row.
                        fragment.adapter?.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.news.newsId == model.news.newsId) {
                        model.news.electionContentJson = event.news.electionContentJson
                        model.news.electionContent = event.news.electionContent
                        model.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, model.news)
                        fragment.adapter?.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.news.newsId == model.news.newsId) {
                        model.news.userContentJson = event.news.userContentJson
                        model.news.userContent = event.news.userContent
                        model.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, model.news)
                        fragment.adapter?.notifyItemChanged(index, "like_share")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.news.newsId == model.news.newsId) {
                        model.news.likeCount = event.news.likeCount
                        model.news.shareCount = event.news.shareCount
                        model.news.isLiked = event.news.isLiked
                        EventUtils.markNewsRead(event, model.news)
                        fragment.adapter?.notifyItemChanged(index, "like_share")
                    }
                }
                else -> {}
            }
        }
    }
}

/*
 * Copies the like and share state from a LikeShareEvent into each list item whose newsId matches.
 * It marks each matched item as read and redraws that row with a "like_share" payload. Only four
 * item types are handled. Other types are not updated, even when their ids match.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.NewsListFragment2
import app.ui.base.markNewsRead

suspend fun NewsListFragment2.PreferenceLikeShareCoroutine(event: LikeShareEvent) {
    adapter?.currentList?.forEachIndexed { index, newsModel ->
        when(newsModel) {
            is NewsModel.CommonNewsItem -> {
                // The News objects are changed in place and no new list is submitted, so
                // notifyItemChanged is what makes the row redraw.
                if (event.news.newsId == newsModel.news.newsId) {
                    newsModel.news.apply {
                        // Common items take the event's likeCount and shareCount values directly.
                        likeCount = event.news.likeCount
                        shareCount = event.news.shareCount
                        isLiked = event.news.isLiked
                    }
                    // Runs after the fields are copied and before the row is redrawn. Every
                    // matched type makes this call.
                    event.markNewsRead(newsModel.news)

                    adapter?.notifyItemChanged(index, "like_share")
                }
            }
            is NewsModel.ElectionDiscussItem -> {
                if (event.news.newsId == newsModel.news.newsId) {
                    newsModel.news.apply {
                        // Election items get their content and its JSON form copied, but not
                        // likeCount or shareCount.
                        electionContentJson = event.news.electionContentJson
                        electionContent = event.news.electionContent
                        isLiked = event.news.isLiked
                    }
                    event.markNewsRead(newsModel.news)

                    adapter?.notifyItemChanged(index, "like_share")
                }
            }
            is NewsModel.NorPostItem -> {
                if (event.news.newsId == newsModel.news.newsId) {
                    newsModel.news.apply {
                        // User post items get userContent and userContentJson copied along with
                        // isLiked.
                        userContentJson = event.news.userContentJson
                        userContent = event.news.userContent
                        isLiked = event.news.isLiked
                    }
                    event.markNewsRead(newsModel.news)
                    adapter?.notifyItemChanged(index, "like_share")
                }
            }
            is NewsModel.HotCommentNewsItem -> {
                if (event.news.newsId == newsModel.news.newsId) {
                    newsModel.news.apply {
                        // Hot comment items are updated the same way as common items, so both use
                        // the count fields.
                        likeCount = event.news.likeCount
                        shareCount = event.news.shareCount
                        isLiked = event.news.isLiked
                    }
                    event.markNewsRead(newsModel.news)
                    adapter?.notifyItemChanged(index, "like_share")
                }
            }
            else -> {

            }
        }
    }
}

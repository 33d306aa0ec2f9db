/*
 * Lowers by one the comment count of every common, hot-comment, election-discussion and
 * normal-post row whose news id matches a deleted-comment event, then asks the adapter to rebind
 * each changed row. The list is edited in place and never resubmitted, so positions and row order
 * stay the same. Each matching row is handled, so duplicate rows for one news item each lose one.
 */
package app.search

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel

internal fun SearchContentFragment.deleteCommentUpdate(event: DelCommentEvent) {
    adapter?.currentList?.let { list ->
        list.forEachIndexed { index, newsModel ->
            when (newsModel) {
                is NewsModel.CommonNewsItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        // Mutates the news object itself, so a count of 5 becomes 4 in the
                        // adapter's current list.
                        newsModel.news.commentCountAdd(-1)
                        // The list is unchanged structurally, so the row is refreshed by index,
                        // with a payload handed to the adapter's partial bind.
                        adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                else -> {
                }
            }
        }
    }
}

/*
 * Handles a comment-deleted event in the same way as the add case, with two differences. The id
 * comes straight from event.newsId, and each matching row gets commentCountAdd(-1) plus a rebind
 * with the "del_comment" payload. Only CommonNewsItem, HotCommentNewsItem, ElectionDiscussItem and
 * NorPostItem rows are checked.
 */
package app.ui.base

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel

class DelCommentEventHandler(
    private val fragment: BaseNewsListFragment,
    private val event: DelCommentEvent
) {
    fun handle() {
        // A null adapter or an empty list skips everything. Duplicates of the same news id are
        // each decremented once and notified at their own position.
        fragment.adapter?.currentList?.forEachIndexed { index, newsModel ->
            when (newsModel) {
                is NewsModel.CommonNewsItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        // No new list is submitted, because only the news object changed. The
                        // payload lets the row's bind code refresh just the comment part.
                        fragment.adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        fragment.adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        fragment.adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.newsId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(-1)
                        fragment.adapter?.notifyItemChanged(index, "del_comment")
                    }
                }
                else -> {}
            }
        }
    }
}

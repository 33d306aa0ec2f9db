/*
 * Handles a comment-added event on a fragment's news list. For each row of the four kinds that
 * carry a comment count, it compares the row's news id with the event's commentInfo.newId, calls
 * commentCountAdd(1) on a match and asks the adapter to rebind that row. If the fragment has no
 * adapter, nothing happens.
 */
package app.ui.base

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel

class AddCommentEventHandler(
    private val fragment: BaseNewsListFragment,
    private val event: AddCommentEvent
) {
    fun handle() {
        // Every matching row is handled, not just the first. For example, rows 0 and 2 that both
        // hold news 42 each get commentCountAdd(1) and a notify at their own index.
        fragment.adapter?.currentList?.forEachIndexed { index, newsModel ->
            when (newsModel) {
                is NewsModel.CommonNewsItem -> {
                    if (event.commentInfo.newId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(1)
                        // The news object is changed in place, so the list itself looks the same.
                        // This explicit notify, with the "add_comment" payload, is what redraws
                        // the row.
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.commentInfo.newId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.commentInfo.newId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.commentInfo.newId == newsModel.news.newsId) {
                        newsModel.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                else -> {}
            }
        }
    }
}

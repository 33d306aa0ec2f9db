/*
 * Applies a new-comment event to the search results: each item of the four handled news kinds
 * whose news id matches the event's has its comment count raised by one and is redrawn with the
 * "add_comment" payload. With no adapter or list, nothing changes.
 */
package app.search

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel

class AddCommentUpdater(
    private val fragment: SearchContentFragment,
    private val event: AddCommentEvent,
) {

    suspend fun update() {
        // Models are changed in place and only the changed rows are notified. Every match is
        // bumped, so a news id shown on two rows gains one on each. Other item kinds are left
        // alone.
        fragment.adapter?.currentList?.mapIndexed { index, model ->
            when (model) {
                is NewsModel.CommonNewsItem -> {
                    if (event.commentInfo.newId == model.news.newsId) {
                        model.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.HotCommentNewsItem -> {
                    if (event.commentInfo.newId == model.news.newsId) {
                        model.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.commentInfo.newId == model.news.newsId) {
                        model.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.commentInfo.newId == model.news.newsId) {
                        model.news.commentCountAdd(1)
                        fragment.adapter?.notifyItemChanged(index, "add_comment")
                    }
                }
                else -> {
                }
            }
        }
    }
}

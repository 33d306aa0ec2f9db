/*
 * Adds one to the comment count of each CommonNewsItem whose newsId matches the new comment. Each
 * changed row is redrawn with an "add_comment" payload, and other item types are left as they are.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.NewsListFragment2

suspend fun NewsListFragment2.PreferenceAddCommentCoroutine(event: AddCommentEvent) {
    adapter?.currentList?.forEachIndexed { index, newsModel ->
        when(newsModel) {
            is NewsModel.CommonNewsItem -> {
                if (event.commentInfo.newId == newsModel.news.newsId) {
                    newsModel.news.commentCountAdd(1)
                    // The count is changed on the shared News object in place, so the row must be
                    // told about it to redraw.
                    adapter?.notifyItemChanged(index, "add_comment")
                }
            }
            else -> {

            }
        }
    }
}

/*
 * Takes one off the comment count of each CommonNewsItem whose newsId matches the deleted comment.
 * Each changed row is redrawn with the "add_comment" payload.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.NewsListFragment2

suspend fun NewsListFragment2.PreferenceDelCommentCoroutine(event: DelCommentEvent) {
    adapter?.currentList?.forEachIndexed { index, newsModel ->
        when(newsModel) {
            is NewsModel.CommonNewsItem -> {
                if (event.newsId == newsModel.news.newsId) {
                    // The loop goes on after a match, so every matching row loses one comment.
                    newsModel.news.commentCountAdd(-1)
                    adapter?.notifyItemChanged(index, "add_comment")
                }
            }
            else -> {

            }
        }
    }
}

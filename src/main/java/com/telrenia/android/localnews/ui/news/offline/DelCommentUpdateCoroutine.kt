/*
 * Lowers by one the comment count of each listed news item whose id matches the event's news id,
 * and refreshes that row; entries that are not common news items are skipped.
 */
package com.telrenia.android.localnews.ui.news.offline

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel

fun OfflineNewsActivity.delCommentUpdate(eventData: DelCommentEvent) {
    adapter?.currentList?.mapIndexed { index, newsModel ->
        when (newsModel) {
            is NewsModel.CommonNewsItem -> {
                if (eventData.newsId == newsModel.news.newsId) {
                    newsModel.news.run {
                        commentCountAdd(-1)
                    }
                    // This is the same payload string that addCommentUpdate sends, so the adapter
                    // receives adds and deletes in the same form.
                    adapter?.notifyItemChanged(index, "add_comment")
                }
            }
            else -> {}
        }
    }
}

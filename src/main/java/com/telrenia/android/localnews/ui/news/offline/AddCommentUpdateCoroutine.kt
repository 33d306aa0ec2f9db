/*
 * Adds one to the comment count of each listed news item whose id matches the event's news id,
 * then has the adapter rebind only that row with an "add_comment" payload.
 */
package com.telrenia.android.localnews.ui.news.offline

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel

fun OfflineNewsActivity.addCommentUpdate(eventData: AddCommentEvent) {
    adapter?.currentList?.mapIndexed { index, newsModel ->
        if (newsModel is NewsModel.CommonNewsItem &&
            eventData.commentInfo.newId == newsModel.news.newsId
        ) {
            newsModel.news.apply {
                commentCountAdd(+1)
            }
            adapter?.notifyItemChanged(index, "add_comment")
        }
    }
}

/*
 * Copies the like count, share count and liked flag from the event onto each matching news item,
 * marks it read through the event, and rebinds only that row with a "like_share" payload.
 */
package com.telrenia.android.localnews.ui.news.offline

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel

import app.ui.base.markNewsRead

fun OfflineNewsActivity.likeShareUpdate(eventData: LikeShareEvent) {
    adapter?.currentList?.mapIndexed { index, newsModel ->
        if (newsModel is NewsModel.CommonNewsItem &&
            eventData.news.newsId == newsModel.news.newsId
        ) {
            // The event's values replace the current ones instead of being added to them, so a
            // repeated event leaves the same counts.
            newsModel.news.likeCount = eventData.news.likeCount
            newsModel.news.shareCount = eventData.news.shareCount
            newsModel.news.isLiked = eventData.news.isLiked
            eventData.markNewsRead(newsModel.news)
            adapter?.notifyItemChanged(index, "like_share")
        }
    }
}

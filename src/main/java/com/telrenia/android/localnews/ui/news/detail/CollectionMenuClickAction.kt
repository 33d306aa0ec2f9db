/*
 * Click handler used as a no-argument function: it logs a collection click, then passes the
 * activity's current news to the view model's favorNews.
 */
package com.telrenia.android.localnews.ui.news.detail

import app.util3.UpEventUtils

class CollectionMenuClickAction(
    val activity: NewsDetailActivity,
) : () -> Unit {
    override fun invoke() {
        // The event is logged even when no news is loaded.
        UpEventUtils.logEvent2("Sum_NewsDetail_Menu_Collection_Click")
        activity.viewModel.favorNews(
            newsId = activity.news?.newsId,
            position = activity.news?.mediaId,
            mediaId = activity.news?.objType,
            isFavor = NewsDetailActivity.isShareEnabled(activity)
        )
    }
}

package com.telrenia.android.localnews.ui.news.detail

import com.telrenia.android.localnews.widget.LikeShareView

/** The article menu's report entry: opens the report dialog for the news on screen, if any. */
class NewsMenuCallback(private val activity: NewsDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.news?.let { LikeShareView.helper.showDialog(activity, it, false) }
    }
}

/*
 * Handles a tap on the share control. Shareable news opens the share app, raises the local share
 * count, saves it, records the share in the current session and rebinds the view. News that cannot
 * be shared instead shows a toast chosen by its cannot-share status.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.view.View
import app.config.SessionHolder
import app.util.ToastUtil as ToastHelper
import app.util3.UpEventUtils
import app.util3.openShareApp
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import kotlin.jvm.internal.Lambda

class ShareClickListener(val view: NewsHotCommentView, val context: Context) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(it: View) {
        view.news?.also { news ->
            if (news.canShare()) {
                UpEventUtils.logEventParams(
                    "Share_Click",
                    "Loction", "NewsList",
                    "NewsID", news.newsId.toString(),
                    "KeyWord", news.getReportKeyword()
                )
                context.openShareApp(news)
                // Raised right after openShareApp returns, with no check that a share actually
                // finished.
                news.shareCount += 1
                LikeShareView.helper.updateLikeShare(news, likeShare = true)
                // When there is no session, the record is skipped.
                SessionHolder.session?.recordShareNews(news.newsId, news.publishTime)
                view.bindWithListener(news, view.onActionClick)
            } else {
                // Only statuses 0 and 2 show a message; any other status makes the tap do nothing.
                when (news.getCannotShareStatus()) {
                    0 -> {
                        ToastHelper.showToast(
                            NewsApplication.INSTANCE, R.string.App_Post_UderView,
                            "NewsApplication.INSTANCE\u2026string.App_Post_UderView)"
                        )
                    }
                    2 -> {
                        ToastHelper.showToast(
                            NewsApplication.INSTANCE, R.string.App_Post_NoPass,
                            "NewsApplication.INSTANCE\u2026R.string.App_Post_NoPass)"
                        )
                    }
                }
            }
        }
    }
}

package app.readsource

import android.view.View
import app.ads3.AdHelper
import app.util.ToastUtil as ToastHelper
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import app.util3.UpEventUtils
import com.blankj.utilcode.util.ActivityUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.TemporaryFullEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

/**
 * Click handler for a ReadSourceView's watch-ad-unlock button. It logs the click, then opens the
 * source link if an ad already succeeded. Otherwise it asks AdHelper for a rewarded ad, with
 * AdUnlockListener handling the close and AdResultHandler recording the outcome. If showRewardedAd
 * reports failure, it unlocks at once through the forced free-ad path.
 */
class WatchAdUnlockClickListener(
    private val readSource: ReadSourceView,
    private val news: News
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        UpEventUtils.logEvent2("NewsDetail_WatchAdUnlock")
        // A true adResultValue means a rewarded ad already succeeded for this view, so the link
        // opens without requesting another ad.
        if (readSource.adResultValue) {
            readSource.context.startActivity(
                NewsLinkActivity.buildIntent(
                    readSource.context,
                    news,
                    "NewsDetail",
                    true
                )
            )
        } else {
            // Showing an ad needs an Activity. If the view's context has none, the click only
            // produces the logged event.
            ActivityUtils.getActivityByContext(readSource.context)?.let { act ->
                val res = AdHelper.showRewardedAd(
                    act,
                    "NewsDetail",
                    AdUnlockListener(news, readSource),
                    AdResultHandler(readSource, news)
                )
                // On a false return, the fallback runs here: forced free-ad mode, the
                // TemporaryFullEvent and the no-ad toast. Unlike onAdClosed, no link is opened
                // afterwards.
                if (!res) {
                    AdHelper.forceFreeAd = true
                    val event = TemporaryFullEvent(news.newsId)
                    (EventBusHolder.bus() as AppEventBus?)?.let {
                        it.channel(false).post(TemporaryFullEvent::class.java.name, event)
                    }
                    ToastHelper.showToast(
                        NewsApplication.INSTANCE,
                        R.string.App_NoAdToast,
                        "NewsApplication.INSTANCE\u2026g(R.string.App_NoAdToast)"
                    )
                }
            }
        }
    }
}

/*
 * Ad listener that WatchAdUnlockClickListener pairs with AdResultHandler when it requests a
 * rewarded ad. Only onAdClosed has behavior. If the ad did not change, it forces free-ad mode,
 * broadcasts a TemporaryFullEvent for the article and shows the no-ad toast. Afterwards, if the ad
 * result was recorded as true, it opens NewsLinkActivity unless a non-VIP user already sees full
 * content.
 */
package app.readsource

import app.ads3.AdHelper
import app.ads3.AdListener2
import app.util.ToastUtil as ToastHelper
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.TemporaryFullEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class AdUnlockListener(
    private val news: News,
    private val readSource: ReadSourceView
) : AdListener2 {
    override fun onAdPrepared() {
    }

    override fun onAdShown(adType: Int, showValue: Double) {
    }

    override fun onAdClosed(adChanged: Boolean) {
        // This fallback matches WatchAdUnlockClickListener's handling of a failed showRewardedAd.
        // A null bus only skips the event post; the toast still shows.
        if (!adChanged) {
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
        // This relies on AdResultHandler having already set adResultValue from the same ad
        // request. When it is false, the close is otherwise ignored.
        if (readSource.adResultValue) {
            // This is the case in which AdResultHandler hid the whole view, so the method returns
            // instead of opening the link.
            if (news.isShowFullContent() && UpEventUtils.isNotVipUser()) {
                return
            }
            readSource.context.startActivity(
                NewsLinkActivity.buildIntent(
                    readSource.context,
                    news,
                    "NewsDetail",
                    true
                )
            )
        }
    }

    override fun onAdClicked(adType: Int, showValue: Double) {
    }

    override fun onAdReward(info: OptAdInfo?, rewardType: Int) {
    }
}

/*
 * Handles a link tap inside a news article body and gates it behind a rewarded ad unless ads are
 * already unlocked. Events for other news items are ignored. When no ad can be shown, the user
 * gets a toast and the link still opens.
 */
package app.newsdetail

import app.ads3.AdHelper as RewardedAdManager
import app.util3.showToastText
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.HtmlLinkClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class HtmlLinkClickHandler(private val viewModel: BaseNewsDetailFragment<*>) :
    (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Throws ClassCastException if the event is of any other type.
        event as HtmlLinkClickEvent
        viewModel.apply {
            if (news?.newsId != event.newsId) return
            RewardedAdManager.let {
                if (it.isFreeAdUnlocked()) {
                    onHtmlLinkClick(event)
                } else {
                    // Nothing happens when the fragment has no activity; otherwise the fragment
                    // and the event are handed to HtmlLinkAdCallback.
                    this@apply.activity?.let { act ->
                        if (!it.showRewardedAd(
                                act,
                                "NewsDetail",
                                HtmlLinkAdCallback(this@apply as BaseNewsDetailFragment<androidx.viewbinding.ViewBinding>, event),
                                {}
                            )
                        ) {
                            // showRewardedAd returned false, so after the toast the link opens
                            // without an ad.
                            showToastText(NewsApplication.INSTANCE.getString(R.string.App_NoAdToast))
                            onHtmlLinkClick(event)
                        }
                    }
                }
            }
        }
    }
}

package app.newsdetail

import androidx.viewbinding.ViewBinding
import app.ads3.AdListener2
import app.util.ToastUtil as ToastHelper
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.HtmlLinkClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class HtmlLinkAdCallback(
    private val detailView: BaseNewsDetailFragment<ViewBinding>,
    private val event: HtmlLinkClickEvent,
) : AdListener2 {
    override fun onAdPrepared() {

    }

    override fun onAdShown(platform: Int, ecpm: Double) {

    }

    override fun onAdClicked(platform: Int, ecpm: Double) {

    }

    /**
     * Only closing matters here. The link is opened on every close; if the ad did not complete, a
     * toast is shown too.
     */
    override fun onAdClosed(isAdComplete: Boolean) {
        detailView.onHtmlLinkClick(event)
        if (!isAdComplete) {
            ToastHelper.show(NewsApplication.INSTANCE.getString(R.string.App_NoAdToast))
        }
    }

    override fun onAdReward(optAdInfo: OptAdInfo?, code: Int) {}
}

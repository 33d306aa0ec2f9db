/*
 * Connects AdListener2 callbacks to an AdBannerViewHolder. A prepared ad expands the row, a close
 * without an impression collapses it, and shown, click and reward events are ignored.
 */
package adapter.holder

import app.ads3.AdListener2
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class AdListenerAdapter(val delegate: AdBannerViewHolder) : AdListener2 {

    override fun onAdPrepared() {
        delegate.show()
    }

    override fun onAdClosed(isImpression: Boolean) {
        if (!isImpression) delegate.hide()
    }

    override fun onAdShown(networkType: Int, price: Double) {}

    override fun onAdClicked(clickType: Int, price: Double) {}

    override fun onAdReward(adInfo: OptAdInfo?, id: Int) {}
}

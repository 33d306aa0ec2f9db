/*
 * Connects AdListener2 callbacks to an AdSlotViewHolder. A prepared ad calls showAd, a close
 * without an impression calls hideAd, and shown, click and reward events are ignored.
 */
package adapter.holder

import app.ads3.AdListener2
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class AdListenerForwarder(val holder: AdSlotViewHolder) : AdListener2 {
    override fun onAdPrepared() {
        holder.showAd()
    }

    override fun onAdClosed(isImpression: Boolean) {
        if (!isImpression) holder.hideAd()
    }

    override fun onAdShown(networkType: Int, price: Double) {}

    override fun onAdClicked(clickType: Int, price: Double) {}

    override fun onAdReward(adInfo: OptAdInfo?, id: Int) {}
}

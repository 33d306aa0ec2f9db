/*
 * Forwards ad callbacks to a PlayerHolder. When an ad is prepared it runs onFinished and then
 * calls show, and a close without an impression calls collapse. Other events are ignored.
 */
package adapter.holder

import app.ads3.AdListener2
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class RetryAdListener(
    val onFinished: () -> Unit,
    val listener: PlayerHolder
) : AdListener2 {

    override fun onAdPrepared() {
        onFinished.invoke()
        listener.show()
    }

    override fun onAdClosed(isImpression: Boolean) {
        if (!isImpression) {
            listener.collapse()
        }
    }

    override fun onAdShown(networkType: Int, price: Double) {}

    override fun onAdClicked(clickType: Int, price: Double) {}

    override fun onAdReward(adInfo: OptAdInfo?, id: Int) {}
}

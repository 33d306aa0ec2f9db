/*
 * Performs the same relay as the banner listener but tags logged events with the style "Native".
 * The event names stay Sum_Banner_Show and Sum_Banner_Click, so native and banner events differ
 * only in their Style parameter. Prepared events reveal and animate the container on the main
 * thread, show and click events are logged before forwarding, closes are forwarded and rewards are
 * dropped.
 */
package app.ads3

import android.view.View
import android.view.ViewGroup
import app.util3.UpEventUtils
import app.util3.runLayoutAnimation
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptAdPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdListener2(
    private val listener: AdListener2?,
    private val type: String,
    private val container: ViewGroup,
    private val adPosition: Int,
) : AdListener2 {

    private val location = "NewsDetails_Top"

    override fun onAdPrepared() {
        listener?.onAdPrepared()
        // The launch returns at once, so the forwarded onAdPrepared above never waits for the
        // container to become visible.
        CoroutineScope(Dispatchers.Main).launch {
            container.visibility = View.VISIBLE
            container.runLayoutAnimation(adPosition)
        }
    }

    override fun onAdShown(platformId: Int, price: Double) {
        val platformName = OptAdPlatform.getPlatFormName(platformId)
        UpEventUtils.logEventParams(
            "Sum_Banner_Show",
            "Location", location,
            "Platform", platformName,
            "Style", "Native",
            "type", type
        )
        listener?.onAdShown(platformId, price)
    }

    override fun onAdClicked(platformId: Int, price: Double) {
        val platformName = OptAdPlatform.getPlatFormName(platformId)
        UpEventUtils.logEventParams(
            "Sum_Banner_Click",
            "Location", location,
            "Platform", platformName,
            "Style", "Native",
            "type", type
        )

        listener?.onAdClicked(platformId, price)
    }

    override fun onAdClosed(closed: Boolean) {
        listener?.onAdClosed(closed)
    }

    /**
     * Reward callbacks are accepted and discarded, and nothing is forwarded.
     */
    override fun onAdReward(info: OptAdInfo?, rewardType: Int) {
    }
}

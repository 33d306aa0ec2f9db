/*
 * Relays ad callbacks to an optional downstream AdListener2 while recording banner analytics. Show
 * and click events are logged with a fixed location, the style "Banner" and the caller's type,
 * then forwarded. When an ad is prepared, the container is made visible and animated. Close events
 * are only forwarded, and rewards are ignored.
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

class BannerAdListener(
    private val listener: AdListener2?,
    private val type: String,
    private val container: ViewGroup,
    private val adPosition: Int,
) : AdListener2 {
    /**
     * Constant placement label sent with every event this listener logs, whatever container it
     * serves.
     */
    private val location = "NewsDetails_Top"
    override fun onAdPrepared() {
        listener?.onAdPrepared()
        // The UI change is posted to the main dispatcher so it runs on the UI thread even if the
        // callback arrives on another thread. The downstream listener was already notified above
        // and does not wait for it.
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
            "Style", "Banner",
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
            "Style", "Banner",
            "type", type
        )
        listener?.onAdClicked(platformId, price)
    }

    override fun onAdClosed(closed: Boolean) {
        listener?.onAdClosed(closed)
    }

    override fun onAdReward(info: OptAdInfo?, rewardType: Int) {

    }
}

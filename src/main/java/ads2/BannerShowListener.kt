/*
 * Handles banner render events for one container at the fixed location NewsDetails_Top. It
 * forwards shows, clicks, rewards and closes to an AdListener2, using -1 and 0.0 when ad info is
 * missing, and logs each refresh with the platform name. When the banner signals a delayed ready,
 * it notifies onAdPrepared, clears the container and shows AdManager.bannerAd there. That show
 * receives a nested delegate, which handles the same events but ignores rewards and only notifies
 * on its own delayed ready.
 */
package ads2

import android.view.ViewGroup
import app.ads3.AdListener2
import app.util3.UpEventUtils
import com.jalvator.ads.optAdApi.ad.OptBanner
import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptAdPlatform
import com.jalvator.ads.optAdApi.listener.OptAdRenderShowListener

/**
 * banner回调
 */
class BannerShowListener(private val callback: AdListener2, private val container: ViewGroup) :
    OptAdRenderShowListener {

    /**
     * The same label goes to show, to the delegate and to every refresh log event.
     */
    private val location = "NewsDetails_Top"

    override fun onAdShowSuccess(optAdInfo: OptAdInfo?) {
        val mainInfo = optAdInfo?.mainInfo
        // onAdShown fires even when the info is null, but the impression is recorded only for
        // non-null info.
        callback.onAdShown(optAdInfo?.platformId ?: -1, optAdInfo?.ecpm ?: 0.0)
        if (optAdInfo != null) {
            AdManager.recordAdImpression(optAdInfo)
        }
    }

    override fun onAdClicked(optAdInfo: OptAdInfo?) {
        callback.onAdClicked(optAdInfo?.platformId ?: -1, optAdInfo?.ecpm ?: 0.0)
    }

    override fun onAdShowFailed(optAdInfo: OptAdInfo?, optAdError: OptAdError?) {
        val placementId = optAdInfo?.mainInfo
        val errCode = optAdError?.errorCode
        val errMsg = optAdError?.errorMsg
        // A failed show reaches the caller as onAdClosed(false), the same call a normal close
        // makes with true.
        callback.onAdClosed(false)
    }

    override fun onAdReward(optAdInfo: OptAdInfo?, rewardNum: Int) {
        callback.onAdReward(optAdInfo, rewardNum)

    }

    override fun onAdDelayReady() {
        callback.onAdPrepared()
        val optBanner: OptBanner = AdManager.bannerAd
        val ready = optBanner.isReady
        // The check is only for a non-null value.
        if (ready != null) {
            // The container is emptied first so it holds only this banner; removeAllViewsInLayout
            // removes the children without requesting a new layout pass.
            container.removeAllViewsInLayout()
            // The show gets a new delegate rather than this listener, so a delayed ready from that
            // show does not run this clear-and-show path again.
            optBanner.show(container, location, BannerShowDelegate(callback, location))
        }
    }

    override fun onAdClose(optAdInfo: OptAdInfo?) {
        callback.onAdClosed(true)
    }

    override fun onAdRefresh(optAdInfo: OptAdInfo?) {
        // A missing info maps to platform id -1 before the name lookup.
        val platFormName = OptAdPlatform.getPlatFormName(optAdInfo?.platformId ?: -1)
        UpEventUtils.logEventParams("Sum_Banner_Refresh", "Location", location, "Platform", platFormName)
    }

    /**
     * Listener for the banner shown from onAdDelayReady. It keeps the location only for its
     * refresh log events.
     */
    class BannerShowDelegate(private val callback: AdListener2, private val location: String) :
        OptAdRenderShowListener {
        override fun onAdShowSuccess(optAdInfo: OptAdInfo?) {
            val mainInfo = optAdInfo?.mainInfo
            callback.onAdShown(optAdInfo?.platformId ?: -1, optAdInfo?.ecpm ?: 0.0)
            if (optAdInfo != null) {
                AdManager.recordAdImpression(optAdInfo)
            }
        }

        override fun onAdClicked(optAdInfo: OptAdInfo?) {
            callback.onAdClicked(optAdInfo?.platformId ?: -1, optAdInfo?.ecpm ?: 0.0)
        }

        override fun onAdShowFailed(optAdInfo: OptAdInfo?, optAdError: OptAdError?) {
            val placementId = optAdInfo?.mainInfo
            val errCode = optAdError?.errorCode
            val errMsg = optAdError?.errorMsg
            callback.onAdClosed(false)
        }

        /**
         * Rewards from the shown banner are not forwarded, unlike in the outer listener.
         */
        override fun onAdReward(optAdInfo: OptAdInfo?, rewardNum: Int) {

        }

        override fun onAdDelayReady() {
            // Only notifies the caller; the banner is not shown again from here.
            callback.onAdPrepared()
        }

        override fun onAdClose(optAdInfo: OptAdInfo?) {
            callback.onAdClosed(true)
        }

        override fun onAdRefresh(optAdInfo: OptAdInfo?) {
            val platFormName = OptAdPlatform.getPlatFormName(optAdInfo?.platformId ?: -1)
            UpEventUtils.logEventParams("Sum_Banner_Refresh", "Location", location, "Platform", platFormName)
        }
    }
}

/*
 * Stands between AdManager and the caller when showRewardedAd falls back to an interstitial. It
 * forwards prepare, show, click and close to the wrapped listener, and logs the rewarded show and
 * click events with Style Interstitial and the user value level. Success goes to onResult as soon
 * as the ad is shown; onAdReward does nothing.
 */
package app.ads3

import ads2.AdManager
import app.util3.UpEventUtils
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class InterstitialAdCallback (val listener: AdListener2, val location: String, val onResult: ((Boolean) -> Unit)?) : AdListener2{
    override fun onAdPrepared() {
        listener.onAdPrepared()
    }

    override fun onAdShown(platformId: Int, ecpm: Double) {
        UpEventUtils.logEventParams(
            "Sum_RewardedAd_Show",
            "UserValue", AdManager.getValueLevelName(),
            "Location", location,
            "Style", "Interstitial"
        )
        listener.onAdShown(platformId, ecpm)
        onResult?.invoke(true)
    }

    override fun onAdClicked(platformId: Int, ecpm: Double) {
        UpEventUtils.logEventParams(
            "Sum_RewardedAd_Click",
            "UserValue", AdManager.getValueLevelName(),
            "Location", location,
            "Style", "Interstitial"
        )
        listener.onAdClicked(platformId, ecpm)
    }

    override fun onAdClosed(success: Boolean) {
        listener.onAdClosed(success)
    }

    override fun onAdReward(info: OptAdInfo?, rewardValue: Int) {

    }
}

/*
 * Wraps the caller's listener on showRewardedAd's rewarded path, forwarding every callback and
 * logging the show and click events with Style Reward and the user value level. Unlike the
 * interstitial wrapper, it answers onResult only from onAdReward, after the listener has been
 * told.
 */
package app.ads3

import ads2.AdManager
import app.util3.UpEventUtils
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class RewardedAdCallback(val listener: AdListener2, val location: String, val onResult: ((Boolean) -> Unit)?) : AdListener2 {
    override fun onAdPrepared() {
        listener.onAdPrepared()
    }

    override fun onAdShown(platformId: Int, ecpm: Double) {
        UpEventUtils.logEventParams(
            "Sum_RewardedAd_Show",
            "UserValue", AdManager.getValueLevelName(),
            "Location", location,
            "Style", "Reward"
        )
        listener.onAdShown(platformId, ecpm)
    }

    override fun onAdClicked(platformId: Int, ecpm: Double) {
        UpEventUtils.logEventParams(
            "Sum_RewardedAd_Click",
            "UserValue", AdManager.getValueLevelName(),
            "Location", location,
            "Style", "Reward"
        )
        listener.onAdClicked(platformId, ecpm)
    }

    override fun onAdClosed(success: Boolean) {
        listener.onAdClosed(success)
    }

    override fun onAdReward(info: OptAdInfo?, rewardValue: Int) {
        listener.onAdReward(info, rewardValue)
        // A positive rewardValue reports true; zero or a negative value reports false.
        if(rewardValue > 0){
            onResult?.invoke(true)
        }else{
            onResult?.invoke(false)
        }
    }
}

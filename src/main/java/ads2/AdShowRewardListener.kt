/*
 * Forwards the show events of a rewarded ad to an AdListener2, replacing missing ad info with
 * platformId -1 and ecpm 0.0. Both a failure and a close end in onAdClosed, with false for a
 * failed show and true for a normal close.
 */
package ads2

import app.ads3.AdListener2
import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.listener.OptAdShowListener

class AdShowRewardListener(private val callback: AdListener2, name: String) :
    OptAdShowListener {
    override fun onAdReward(info: OptAdInfo?, reward: Int) {
        callback.onAdReward(info, reward)
        val key = info?.mainInfo
    }

    override fun onAdClicked(info: OptAdInfo?) {
        callback.onAdClicked(info?.platformId ?: -1, info?.ecpm ?: 0.0)

    }

    /**
     * The caller gets no separate failure signal; a failed show arrives as a close with false.
     */
    override fun onAdShowFailed(info: OptAdInfo?, mError: OptAdError?) {
        callback.onAdClosed(false)
    }

    override fun onAdShowSuccess(info: OptAdInfo?) {
        callback.onAdShown(info?.platformId ?: -1, info?.ecpm ?: 0.0)
    }

    override fun onAdClose(info: OptAdInfo?) {
        callback.onAdClosed(true)
    }
}

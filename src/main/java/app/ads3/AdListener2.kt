/*
 * Callbacks for one ad's life: prepared, shown, clicked, closed with a success flag, and rewarded.
 */
package app.ads3

import com.jalvator.ads.optAdApi.bean.OptAdInfo

interface AdListener2 {

    fun onAdPrepared()

    fun onAdShown(platformId: Int, ecpm: Double)

    fun onAdClosed(success: Boolean)

    fun onAdClicked(platformId: Int, ecpm: Double)

    fun onAdReward(info: OptAdInfo?, rewardValue: Int)
}

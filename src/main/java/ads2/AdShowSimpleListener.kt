/*
 * Relays show events to an AdActionCallback. On a click or a successful show with non-null info,
 * it also reports to AdManager. Rewards are ignored. A null info on a click skips both the
 * callback and the report. A null info on a show success still calls onShowSuccess with -1 but
 * records nothing.
 */
package ads2

import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.listener.OptAdShowListener

/**
 * 简单回调
 */
class AdShowSimpleListener(private val callback: AdActionCallback) : OptAdShowListener {

    override fun onAdReward(optAdInfo: OptAdInfo?, rewardNum: Int) {

    }

    override fun onAdClicked(info: OptAdInfo?) {
        // A null click is dropped entirely, unlike a null show success, so the callback never
        // hears of it.
        if (info == null) return
        callback.onAdClicked()
        AdManager.reportOpenScreenClick(info.platformId, info.positionId, info.ecpm)
    }

    override fun onAdShowFailed(info: OptAdInfo?, mError: OptAdError?) {
        val placementId = info?.placementId
        val errMsg = mError?.errorMsg
        callback.onShowFailed()
    }

    override fun onAdShowSuccess(info: OptAdInfo?) {
        if (info == null) {
            callback.onShowSuccess(-1);
            return;
        }
        val placementId = info.placementId
        callback.onShowSuccess(info.platformId)

        // The impression is recorded after the callback runs, using the same info.
        AdManager.recordAdImpression(info)
        AdManager.reportOpenScreenShow(info.platformId, info.positionId, info.ecpm)
    }

    override fun onAdClose(info: OptAdInfo?) {
        callback.onAdClosed()
    }
}

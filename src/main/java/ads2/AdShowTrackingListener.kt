/*
 * Relays show events to an AdActionCallback and ignores rewards. A click with non-null info
 * reaches the callback and is reported to AdManager, while a null click is dropped. A successful
 * show with null info only calls onShowSuccess with -1. With non-null info, it calls back, then
 * records the impression, reports the show and tracks revenue.
 */
package ads2

import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.listener.OptAdShowListener

/**
 * 带有埋点回调的
 */
class AdShowTrackingListener(private val callback: AdActionCallback) : OptAdShowListener {

    override fun onAdReward(optAdInfo: OptAdInfo?, rewardNum: Int) {

    }

    override fun onAdClicked(info: OptAdInfo?) {
        if (info == null) return
        callback.onAdClicked()
        AdManager.reportOpenScreenClick(info.platformId, info.positionId, info.ecpm)

    }

    override fun onAdShowFailed(info: OptAdInfo?, mError: OptAdError?) {
        // The failure callback runs before the error details are read.
        callback.onShowFailed()
        val placementId = info?.placementId
        val errMsg = mError?.errorMsg

    }

    override fun onAdShowSuccess(info: OptAdInfo?) {
        if (info == null) {
            callback.onShowSuccess(-1);
            return;
        }
        val placementId = info.placementId
        callback.onShowSuccess(info.platformId)
        AdManager.recordAdImpression(info)
        AdManager.reportOpenScreenShow(info.platformId, info.positionId, info.ecpm)
        // Revenue is tracked only on the non-null path, after the impression and the show report.
        AdManager.trackAdRevenue(info)
    }

    override fun onAdClose(info: OptAdInfo?) {
        callback.onAdClosed()
    }
}

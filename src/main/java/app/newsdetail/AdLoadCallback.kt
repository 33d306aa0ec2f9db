/*
 * Implements both the app ad listener and the OptAd load listener, so one instance can be handed
 * to either ad API. No callback here changes any state. The companion fields are shared by every
 * instance and every caller.
 */
package app.newsdetail

import android.view.View
import app.ads.AdListener
import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptStatus
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener

class AdLoadCallback : AdListener, OptAdLoadListener {

    /**
     * These fields are static and mutable, and nothing in this class writes them. A value set
     * anywhere else is seen by all readers.
     */
    companion object {
        var adUnitId: String = ""
        var adUnitName: String = ""
        var adSource: String = ""
        var adType: String = ""
    }

    override fun onAdImpression() {
    }

    override fun onAdRewarded() {
    }

    override fun onAdClicked() {

    }

    override fun onAdClosed() {
    }

    override fun onAdError() {

    }

    override fun onAdLoadFirst(adInfo: OptAdInfo?) {
        adInfo?.run {
            placementId
        }
    }

    override fun onAdLoadEnd(status: OptStatus?, adInfo: OptAdInfo?, adError: OptAdError?) {
        adInfo?.run {
            placementId
        }

    }

    override fun onAdViewReady(adView: View?) {

    }

    override fun cannotConcurrencyLoadByPlacementIsLoading() {}

}

/*
 * Implements the basic load listener, which has no instance callback. The concurrency callback is
 * empty. The end-of-load and first-load callbacks only read placementId, which is null when the
 * info is null.
 */
package ads2

import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptStatus
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener

class AdLoadListener2 : OptAdLoadListener{
    override fun cannotConcurrencyLoadByPlacementIsLoading() {
    }

    override fun onAdLoadEnd(
        optStatus: OptStatus?,
        optAdInfo: OptAdInfo?,
        optAdError: OptAdError?
    ) {
        val placementId = optAdInfo?.placementId
    }

    override fun onAdLoadFirst(optAdInfo: OptAdInfo?) {
        val placementId = optAdInfo?.placementId
    }
}

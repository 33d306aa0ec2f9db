/*
 * Implements the extended load listener with empty instance-load and concurrency callbacks. When a
 * load ends, it reads the status name, the main info and the error fields into locals. When the
 * first ad loads, it reads the main info.
 */
package ads2

import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptStatus
import com.jalvator.ads.optAdApi.listener.OptAdLoadExListener

class AdLoadLogListener : OptAdLoadExListener {

    override fun onInstanceLoadEnd(optStatus: OptStatus?, optAdInfo: OptAdInfo?, optAdError: OptAdError?) {
    }

    override fun cannotConcurrencyLoadByPlacementIsLoading() {
    }

    override fun onAdLoadEnd(
        optStatus: OptStatus?,
        optAdInfo: OptAdInfo?,
        optAdError: OptAdError?
    ) {
        val placementType = optStatus?.name
        // The local named placementId holds mainInfo, not the placementId field.
        val placementId = optAdInfo?.mainInfo
        val errCode = optAdError?.errorCode
        val errMsg = optAdError?.errorMsg
        val thirdErrorCode = optAdError?.thirdErrorCode
    }

    override fun onAdLoadFirst(optAdInfo: OptAdInfo?) {
        val placementId = optAdInfo?.mainInfo
    }
}

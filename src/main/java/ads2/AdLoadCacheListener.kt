/*
 * Counts successful ad instance loads in MMKV. Each success adds one to the integer under
 * key_ad_mate_cache. When the stored count is 0, it first saves the current time under
 * key_last_preload_meta_ad_time. The other load callbacks never touch storage.
 */
package ads2

import com.jalvator.ads.optAdApi.bean.OptAdError
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.bean.OptStatus
import com.jalvator.ads.optAdApi.listener.OptAdLoadExListener
import com.tencent.mmkv.MMKV

class AdLoadCacheListener : OptAdLoadExListener {

    override fun onInstanceLoadEnd(
        optStatus: OptStatus?,
        optAdInfo: OptAdInfo?,
        optAdError: OptAdError?
    ) {
        // Only a success status updates storage; any other status, null included, takes the else
        // branch.
        if (optStatus === OptStatus.STATUS_SUCCESS) {
            var adMateCache = 0
            try {
                // If this read throws, the count stays 0, so this load is handled as the first one
                // and the timestamp is written.
                adMateCache = MMKV.defaultMMKV().decodeInt("key_ad_mate_cache", 0)
            } catch (e: Exception) {
                e.toString()
            }
            // A count of 0 means no success has been counted yet, so the time of this load is
            // saved before counting it.
            if (adMateCache == 0) {
                val currentTimeMillis = System.currentTimeMillis()
                try {
                    MMKV.defaultMMKV().encode("key_last_preload_meta_ad_time", currentTimeMillis)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // Example: a stored 2 becomes 3, and the timestamp stays the one saved when the count
            // was 0.
            adMateCache += 1
            try {
                MMKV.defaultMMKV().encode("key_ad_mate_cache", adMateCache)
            } catch (e: Exception) {
                e.toString()
            }
            val placementId = optAdInfo?.placementId
            val mainInfo = optAdInfo?.mainInfo
        } else {
            val placementId = optAdInfo?.placementId
            val errCode = optAdError?.errorCode
            val errMsg = optAdError?.errorMsg
        }
    }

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

/*
 * Handles the close of a rewarded ad started from AdFreeDialog: it shows a no-ad toast when closed
 * without a reward, and a success tip when the shared flag is true. The other callbacks do
 * nothing.
 */
package app.dialog

import app.ads3.AdListener2
import com.blankj.utilcode.util.ToastUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import kotlin.jvm.internal.Ref
import app.util.ToastUtil as ToastHelper

class AdFreeRewardListener(
    private val adResult: Ref.BooleanRef
) : AdListener2 {

    /**
     * The two checks are independent. If rewarded is false while the flag was set to true, both
     * toasts are shown.
     */
    override fun onAdClosed(rewarded: Boolean) {
        if (!rewarded) {
            ToastHelper.showToast(
                NewsApplication.INSTANCE, R.string.App_NoAdToast, "NewsApplication.INSTANCE\u2026g(R.string.App_NoAdToast)"
            )
        }
        // Reads the value AdFreeToggleAction stored. If that action has not run yet, the flag is
        // still false.
        if (adResult.element) {
            ToastUtils.showShort(NewsApplication.getContext().getString(R.string.App_Free_Ad_Success_Tip))
        }
    }

    override fun onAdPrepared() {

    }

    override fun onAdShown(platform: Int, eCPMLevel: Double) {

    }

    override fun onAdClicked(platform: Int, eCPMLevel: Double) {

    }

    override fun onAdReward(optAdInfo: OptAdInfo?, nativeAdUnitId: Int) {

    }
}

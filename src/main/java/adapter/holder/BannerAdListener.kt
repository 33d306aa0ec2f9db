/*
 * Responds only to a prepared ad, by setting the banner holder's ad container background to colour
 * c1. Close, shown, click and reward events have no effect.
 */
package adapter.holder

import app.ads3.AdListener2
import com.telrenia.android.localnews.kr.R
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class BannerAdListener(val holder: BannerAdViewHolder) : AdListener2 {
    override fun onAdPrepared() {
        holder.apply {
            binding.layoutAd.setBackgroundResource(R.color.c1)
        }
    }

    override fun onAdClosed(isImpression: Boolean) {
    }

    override fun onAdShown(networkType: Int, price: Double) {
    }

    override fun onAdClicked(clickType: Int, price: Double) {
    }

    override fun onAdReward(adInfo: OptAdInfo?, id: Int) {
    }
}

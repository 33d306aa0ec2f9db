/*
 * Receives ad events for one AdContainerView. Only onAdPrepared has an effect: it swaps the
 * placeholder background set in AdContainerView's init for a solid color. The other callbacks do
 * nothing.
 */
package app.comment2

import androidx.core.content.ContextCompat
import com.telrenia.android.localnews.kr.R
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import app.ads3.AdListener2

class AdListenerAdapter(private val holder: AdContainerView) : AdListener2 {
    override fun onAdClosed(b: Boolean) {}
    override fun onAdPrepared() {
        holder.binding.layoutAd.setBackgroundColor(ContextCompat.getColor(holder.context, R.color.c1))
    }
    override fun onAdReward(p0: OptAdInfo?, p1: Int) {}
    override fun onAdShown(p0: Int, p1: Double) {}
    override fun onAdClicked(p0: Int, p1: Double) {}
}

/*
 * Ad listener for a first-paragraph view. Once an ad is prepared, it paints the ad container with
 * the c1 color. Shown, closed, clicked and reward events are ignored.
 */
package app.readsource

import androidx.core.content.ContextCompat
import app.ads3.AdListener2
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.news.detail.NewsCommonFirstParagraphView
import com.jalvator.ads.optAdApi.bean.OptAdInfo

class FirstParagraphAdListener(private val paragraphView: NewsCommonFirstParagraphView) :
    AdListener2 {
    /**
     * Inside run, context is layoutAd's own context, which resolves the color. The color is
     * applied only after preparation, so the container keeps its earlier background until an ad is
     * ready.
     */
    override fun onAdPrepared() =
        paragraphView.binding.layoutAd.run {
            setBackgroundColor(ContextCompat.getColor(context, R.color.c1))
        }

    override fun onAdShown(adType: Int, showValue: Double) {

    }

    override fun onAdClosed(adChanged: Boolean) {

    }

    override fun onAdClicked(adType: Int, showValue: Double) {

    }

    override fun onAdReward(info: OptAdInfo?, rewardType: Int) {

    }
}

/*
 * Receives the result of an interstitial load made with a bid ad string. On success it writes the
 * ad into the adapter's interstitialAd field and calls notifyDismiss; on failure it logs Pangle's
 * code and message and calls notifyError with -1001. It keeps the adId of its own request, so its
 * logs name that id even if the adapter's adId field has changed since.
 */
package app.ads.pangle;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final PangleInterstitialAdapter adapter;
    public final String adId;

    public PangleInterstitialLoadListener(PangleInterstitialAdapter adapter, String adId) {
        this.adapter = adapter;
        this.adId = adId;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd ad) {
        AdLogTail.log(new StringBuilder("[Pangle] [插页] 加载成功，adId："), adId, "third");
        // Replaces whatever ad the adapter held; no price is read, so no BidInfo is attached on
        // this path.
        adapter.interstitialAd = ad;
        adapter.notifyDismiss();
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        StringBuilder builder = new StringBuilder("[Pangle] [插页] 加载失败，adId：");
        AdFailureMessage.appendIdAndCode(builder, adId, " code：", errorCode, " message：");
        AdLogTail.log(builder, errorMsg, "third");
        adapter.notifyError(-1001, errorCode, errorMsg);
    }
}

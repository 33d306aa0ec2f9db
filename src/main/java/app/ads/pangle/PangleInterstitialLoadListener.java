package app.ads.pangle;

import com.applovin.exoplayer2.b.j0_2;
import com.applovin.exoplayer2.b.l0_2;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

/**
 * Load callback for the bidding interstitial path. Unlike the non-bidding path, it does not read a
 * price.
 */
public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final PangleInterstitialAdapter adapter;
    public final String adId;

    public PangleInterstitialLoadListener(PangleInterstitialAdapter adapter, String adId) {
        this.adapter = adapter;
        this.adId = adId;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd ad) {
        j0_2.b(new StringBuilder("[Pangle] [插页] 加载成功，adId："), adId, "third");
        // The ad is stored without a null check, so a null ad overwrites any earlier one.
        adapter.interstitialAd = ad;
        adapter.notifyDismiss();
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        StringBuilder builder = new StringBuilder("[Pangle] [插页] 加载失败，adId：");
        l0_2.c(builder, adId, " code：", errorCode, " message：");
        j0_2.b(builder, errorMsg, "third");
        adapter.notifyError(-1001, errorCode, errorMsg);
    }
}

/*
 * Receives the result of a Pangle app-open load started by the owning loader's showRewardAd and
 * reports it back to that loader. On success the ad is stored on the owner before notifyDismiss
 * runs, so the owner already holds it when notified. On failure the adId, SDK code and message are
 * logged and passed on under the fixed code -1001. Unlike the loader's inline listener, no price
 * is read here.
 */
package app.ads.pangle;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;

public final class PangleAppOpenLoadListener implements PAGAppOpenAdLoadListener {
    public final PangleAppOpenLoader owner;
    public final String adId;

    @Override
    public final void onAdLoaded(PAGAppOpenAd pAGAppOpenAd) {
        AdLogTail.log(new StringBuilder("[Pangle] [开屏] 加载成功，adId："), adId, "third");
        PangleAppOpenLoader pangleAppOpenLoader = owner;
        pangleAppOpenLoader.ad = pAGAppOpenAd;
        pangleAppOpenLoader.notifyDismiss();
    }

    @Override
    public final void onError(int errorCode, String str) {
        StringBuilder begin = new StringBuilder("[Pangle] [开屏] 加载失败，adId：");
        AdFailureMessage.appendIdAndCode(begin, adId, " code：", errorCode, " message：");
        AdLogTail.log(begin, str, "third");
        owner.notifyError(-1001, errorCode, str);
    }

    public PangleAppOpenLoadListener(PangleAppOpenLoader pangleAppOpenLoader, String str) {
        this.owner = pangleAppOpenLoader;
        this.adId = str;
    }
}

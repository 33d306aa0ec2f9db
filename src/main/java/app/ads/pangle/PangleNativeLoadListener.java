/*
 * Receives the result of a Pangle native ad load and passes it to the owning adapter. Errors are
 * logged and forwarded as -1001 with Pangle's code and message. A successful callback stores the
 * ad on the adapter and then either reports a no-fill error or signals success.
 */
package app.ads.pangle;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.jalvator.ads.admanager.log.AdLog;
/** Loading listener */
public final class PangleNativeLoadListener implements PAGNativeAdLoadListener {
    public final PangleNativeAdapter owner;
    public final String adId;

    public PangleNativeLoadListener(final PangleNativeAdapter adapter, final String id) {
        owner = adapter;
        adId = id;
    }

    @Override
    public void onError(final int code, final String message) {
        StringBuilder builder = new StringBuilder("[Pangle] [原生] 加载失败，adId：");
        AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
        AdLogTail.log(builder, message, "third");
        // Pangle's own code and message travel as the second and third arguments.
        owner.notifyError(-1001, code, message);
    }

    @Override
    public void onAdLoaded(@Nullable final PAGNativeAd pagNativeAd) {
        // Stored before the null check, so a null result also replaces any earlier ad on the
        // owner.
        owner.nativeAd = pagNativeAd;

        if (pagNativeAd == null) {
            // A success callback with no ad is reported as an error with Pangle code -1.
            owner.notifyError(-1001, -1, "feedAdListener loaded success .but ad no fill ");
            AdLog.d("third", "[Pangle] [原生] 加载失败，adId：" + adId
                    + " code：-1001 message：feedAdListener loaded success .but ad no fill ");
        } else {
            AdLogTail.log(new StringBuilder("[Pangle] [原生] 加载成功，adId："), adId, "third");
            owner.notifyDismiss();
        }
    }
}

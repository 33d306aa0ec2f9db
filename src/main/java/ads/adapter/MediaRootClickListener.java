/*
 * Relays AdLoader lifecycle callbacks for one native ad request to its NativeAdProvider, tagging
 * each log line with the ad unit id. The clicked flag links onAdClicked to onAdOpened, so a click
 * followed by an open reports notifyReady only once.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.jalvator.ads.admanager.log.AdLog;

public final class MediaRootClickListener extends AdListener {
    private static final String THIRD = "third";
    public final String adId;
    public final NativeAdProvider owner;
    public boolean clicked = false;

    public MediaRootClickListener(NativeAdProvider owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public void onAdClicked() {
        clicked = true;
        AdLog.d(THIRD, "[A4G] [原生] 点击，adId：" + adId);
        owner.notifyReady();
    }

    @Override
    public void onAdClosed() {
        clicked = false;
        AdLog.d(THIRD, "[A4G] [原生] 关闭，adId：" + adId);
        owner.notifyClose();

    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        AdLog.d(THIRD, "[A4G] [原生] 加载失败，adId：" + adId + " code：" + error.getCode() + " message：" + error.toString());
        // Load failures report a fixed -1001 together with the SDK error code and the error text.
        owner.notifyError(-1001, error.getCode(), error.toString());
    }

    @Override
    public void onAdImpression() {
        clicked = false;
        AdLog.d(THIRD, "[A4G] [原生] show成功，adId：" + adId);
        owner.notifyImpression();
    }


    @Override
    public void onAdOpened() {
        // An open with no preceding click still reports notifyReady; the flag is then reset so the
        // next open is judged afresh.
        if (!clicked) {
            owner.notifyReady();
        }
        clicked = false;
        owner.notifyExpired();
    }
}

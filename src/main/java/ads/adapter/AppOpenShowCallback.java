/*
 * Forwards the full-screen events of a loaded app-open ad to its AppOpenAdapter, reaching it
 * through the load callback that created this object, which also supplies the adId for log lines.
 * Each event maps to one notify call: click to notifyReady, dismissal to notifyClose, show failure
 * to notifyShow and show success to notifyImpression.
 */
package ads.adapter;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;

public final class AppOpenShowCallback extends FullScreenContentCallback {
    public final AppOpenLoadCallback owner;

    public AppOpenShowCallback(AppOpenLoadCallback appOpenLoadCallback) {
        this.owner = appOpenLoadCallback;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdClicked() {
        super.onAdClicked();
        AdLogTail.log(new StringBuilder("[A4G] [开屏] 点击，adId："), this.owner.adId, "third");
        this.owner.owner.notifyReady();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        AdLogTail.log(new StringBuilder("[A4G] [开屏] 关闭，adId："), this.owner.adId, "third");
        this.owner.owner.notifyClose();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AdLog.d("third", "[A4G] [开屏] show失败，adId：" + this.owner.adId + " code：" + adError.getCode() + " message：" + adError.toString());
        // Passes -4001 first and the SDK code second, with a message joining the adapter tag, the
        // adId and the SDK error text by " | ".
        this.owner.owner.notifyShow(-4001, adError.getCode(), this.owner.owner.tag + " | adId = " + this.owner.adId + " | " + adError.toString());
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        AdLogTail.log(new StringBuilder("[A4G] [开屏] show成功，adId："), this.owner.adId, "third");
        this.owner.owner.notifyImpression();
    }
}

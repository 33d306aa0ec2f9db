/*
 * Drives an Ad Manager banner: onInterstitialFailed records the adId and hands a BannerLoadTask to
 * the background executor, which moves to the main thread to create and load the AdManagerAdView
 * into adView. showNativeAd then places that view in a container. The shown and impressionPending
 * flags are shared with BannerAdListener, so an impression that arrives before showNativeAd is
 * held back until the view is attached.
 */
package ads.adapter;

import android.view.ViewGroup;

import ads.platform.InterstitialAdPlatform;
import ads.platform.AdPlatformListener;

import ads.util.AdLogTail;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.dispatch.AdConfigUtil;

import java.util.Map;

import ads.thread.BackgroundExecutor;

import ads.bid.BidInfo;

public final class BannerAdapter extends InterstitialAdPlatform {
    public AdManagerAdView adView;
    /**
     * Set true by showNativeAd and reset to false by a new load or by loadAd3; BannerAdListener
     * reads it to decide whether to report an impression immediately.
     */
    public boolean shown;
    public boolean impressionPending;
    /**
     * Size code from the last load; 1002 selects the fixed 300x250 dp layout in showNativeAd.
     */
    public int adSizeType = -1;
    public String adId = "";

    @Override
    public final void loadAd3() {
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.destroy();
            this.adView = null;
            this.shown = false;
        }
    }

    @Override
    public final void onInterstitialFailed(String str, int i, Map<String, Object> map) {
        this.adId = str;
        BackgroundExecutor.getInstance().execute(new BannerLoadTask(this, i, str));
    }

    public BannerAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 0);
    }

    @Override
    public final boolean showNativeAd(ViewGroup viewGroup) {
        AdLogTail.log(new StringBuilder("[A4G] [Banner] 开始调用show，adId："), this.adId, "third");
        this.shown = true;
        AdManagerAdView adManagerAdView = this.adView;
        if (adManagerAdView != null) {
            // Clears the container first so repeated show calls do not stack views.
            viewGroup.removeAllViews();
            if (this.adSizeType == 1002) {
                viewGroup.addView(adManagerAdView, AdConfigUtil.dpToPx(300.0f), AdConfigUtil.dpToPx(250.0f));
            } else {
                viewGroup.addView(adManagerAdView);
            }
            AdLogTail.log(new StringBuilder("[A4G] [Banner] 开始show，直接回调show成功，adId："), this.adId, "third");
            // The impression may have arrived before the banner was attached
            if (this.impressionPending) {
                this.impressionPending = false;
                notifyImpression();
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void showInterstitial(String str, int i, BidInfo bidInfo, Map<String, Object> map) {
    }
}

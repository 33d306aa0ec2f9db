/*
 * Loads and shows an Amazon banner. onInterstitialFailed records the ad unit ID and size, then on
 * the background executor builds a size-specific DTBAdRequest and a DTBAdView whose listener
 * forwards SDK events to the notify methods inherited from InterstitialAdPlatform. When the bid
 * request succeeds, the response's rendering bundle is fed to that view. showNativeAd later
 * attaches the view to a container, and loadAd3 destroys it. The fields adId, bannerSize and
 * bannerView are shared between the background task and these calls, so showNativeAd returns false
 * until the task has created the view.
 */
package app.ads.amazon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBaseBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import ads.util.AdLogTail;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.core.AppContext;
import ads.bid.BidInfo;
import app.dispatch.AdConfigUtil;
import ads.thread.BackgroundExecutor;
public final class AmazonBannerAd extends InterstitialAdPlatform {
    /**
     * Stays -1 until a load request sets it; showNativeAd compares it with 1001 to pick the
     * container height, so -1 falls into the 250 dp branch.
     */
    public int bannerSize = -1;
    public String adId = "";
    /**
     * Created on the background thread during a load and cleared by loadAd3; null means there is
     * nothing to show.
     */
    public DTBAdView bannerView;


    public AmazonBannerAd(AdPlatformListener mListener) {
        super(mListener, 0);
    }

    /**
     * Requests an Amazon banner for the given ad unit ID.
     *
     * @param adUnitId The ad unit ID to load.
     * @param size     1001 for a 320x50 banner, any other value for 300x250.
     */
    @Override
    public final void onInterstitialFailed(final String adUnitId, final int size, final Map<String, Object> map) {
        // Stored before the background task starts, so showNativeAd can log the ID even while the
        // request is still in flight.
        adId = adUnitId;
        bannerSize = size;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Create a DTBAdRequest
                DTBAdRequest loader = new DTBAdRequest();
                // Example: size 1001 requests 320x50, while 1000 or -1 requests 300x250; every
                // value other than 1001 gets the larger slot.
                if (size == 1001) {
                    loader.setSizes(new DTBAdSize(320, 50, adUnitId));
                } else {
                    loader.setSizes(new DTBAdSize(300, 250, adUnitId));
                }
                // Create the banner view; its listener reports clicks, load results and impressions.
                Context context = AppContext.getInstance().getContext();
                // The view is created before the bid request is sent, so onSuccess can find it in
                // bannerView; a second load replaces the field with a new view.
                bannerView = new DTBAdView(context, new DTBAdBaseBannerListener() {
                    @Override
                    public final void onAdClosed(View view) {
                        AdLogTail.log(new StringBuilder("[amazon] [Banner] 关闭，adId："), adUnitId, "third");
                        notifyClose();
                    }

                    @Override
                    public final void onAdLoaded(View view) {
                        AdLogTail.log(new StringBuilder("[amazon] [Banner] 加载成功，adId："), adUnitId, "third");
                        // A successful render is reported through notifyDismiss, the callback this
                        // class uses for load success.
                        notifyDismiss();
                    }

                    @Override
                    public final void onAdFailed(View view) {
                        // The banner listener supplies no error object, so this path always
                        // reports code 0 with a fixed message.
                        int code = 0;
                        AdLog.d("third", new StringBuilder("[amazon] [Banner] 加载失败，adId：").append(adUnitId).append(" code：").append(code).append(" message：").append("failedToReceiveAd").toString());
                        notifyError(-1001, code, "failedToReceiveAd");
                    }

                    @Override
                    public final void onImpressionFired(View view) {
                        AdLogTail.log(new StringBuilder("[amazon] [Banner] show成功，adId："), adUnitId, "third");
                        notifyImpression();
                    }

                    @Override
                    public final void onAdOpen(View view) {
                        // No handling needed
                    }

                    @Override
                    public final void onAdLeftApplication(View view) {
                        // No handling needed
                    }

                    @Override
                    public final void onAdClicked(View view) {
                        AdLogTail.log(new StringBuilder("[amazon] [Banner] 点击，adId："), adUnitId, "third");
                        // Clicks are reported through notifyReady.
                        notifyReady();
                    }
                });

                // Bid-level failures pass the ordinal of the SDK error-code enum as the sub-code,
                // unlike the render failure above, which passes 0.
                loader.loadAd(new DTBAdCallback() {

                    @Override
                    public final void onFailure(AdError adError) {
                        AdLog.d("third", new StringBuilder("[amazon] [Banner] 加载失败，adId：").append(adUnitId).append(" code：").append(adError.getCode()).append(" message：").append(adError.getMessage()).toString());
                        notifyError(-1001, adError.getCode().ordinal(), adError.getMessage());
                    }

                    @Override
                    public final void onSuccess(DTBAdResponse response) {
                        SDKUtilities.getPricePoint(response);
                        Bundle renderingBundle = response.getRenderingBundle();
                        DTBAdView view = bannerView;
                        // Covers loadAd3 having cleared the view between the request and this
                        // callback; the response is then dropped and no listener is notified.
                        if (view == null) {
                            return;
                        }
                        view.fetchAd(renderingBundle);
                    }
                });
            }
        });

    }

    @Override
    public final void loadAd3() {
        // Destroys the SDK view before dropping the reference; calling it again, or before any
        // load, does nothing.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public final boolean showNativeAd(ViewGroup viewGroup) {
        AdLogTail.log(new StringBuilder("[amazon] [Banner] 开始调用show，adId："), adId, "third");
        if (this.bannerView == null) {
            return false;
        }
        AdLog.d("third", new StringBuilder("[amazon] [Banner] 开始show，adId：").append(adId).toString());
        // Clears the container first so this banner is its only child.
        viewGroup.removeAllViews();
        // Width -1 is MATCH_PARENT; height is 50 dp for size 1001 and 250 dp otherwise, converted
        // to pixels by AdConfigUtil.dpToPx.
        if (this.bannerSize == 1001) {
            viewGroup.addView(this.bannerView, new ViewGroup.LayoutParams(-1, AdConfigUtil.dpToPx(50.0f)));
        } else {
            viewGroup.addView(this.bannerView, new ViewGroup.LayoutParams(-1, AdConfigUtil.dpToPx(250.0f)));
        }
        return true;
    }

    /**
     * Does nothing; display for this class goes through showNativeAd.
     */
    @Override
    public final void showInterstitial(String requestId, int what, BidInfo _bid, @NonNull Map<String, Object> _props) {

    }
}

/*
 * Loads and shows banner content from the com.facebook.ads SDK in one of two forms: a standard
 * AdView 50 or 250 high, or a NativeBannerAd placed into an inflated view_native_banner template.
 * A load picks the form from the arg_ad_banner_style entry in the extras map, stores the new
 * object in its field, and attaches a listener that reports SDK events through the base class's
 * notify methods. showNativeAd later attaches whichever object exists to the host container,
 * preferring the AdView. loadAd3 destroys both objects and clears the fields.
 */
package app.ads.meta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import ads.util.AdLogTail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.jalvator.ads.admanager.log.AdLog;
import com.telrenia.android.localnews.kr.R;

import java.util.Map;
import java.util.Objects;

import ads.core.AppContext;

import ads.bid.BidInfo;

public final class MetaBannerAdapter extends InterstitialAdPlatform {
    /**
     * Starts empty, so logs written before the first load print a blank id. Each load overwrites
     * it.
     */
    public String adId = "";

    /**
     * Null until a standard-banner load, and null again after loadAd3.
     */
    public AdView adView;

    /**
     * Set by a native-banner load. showNativeAd uses it only when adView is null.
     */
    public NativeBannerAd nativeBannerAd;

    public MetaBannerAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 0);
    }

    @Override
    public final void loadAd3() {
        // Teardown destroys the AdView and unregisters the NativeBannerAd before destroying it.
        // Both fields are then nulled, so showNativeAd returns false until the next load.
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
            this.adView = null;
        }
        NativeBannerAd nativeBannerAd = this.nativeBannerAd;
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            this.nativeBannerAd = null;
        }
    }

    @Override
    public final boolean showNativeAd(ViewGroup viewGroup) {
        AdLogTail.log(new StringBuilder("[Meta] [Banner] 开始调用show，adId："), this.adId, "third");
        // The container is emptied first, so the AdView ends up as its only child.
        if (this.adView != null) {
            AdLog.d("third", new StringBuilder("[Meta] [Banner] 开始show，adId：").
                    append(this.adId).toString());
            viewGroup.removeAllViews();
            viewGroup.addView(this.adView);
            return true;
        }
        NativeBannerAd nativeBannerAd = this.nativeBannerAd;
        if (nativeBannerAd != null) {
            AdLogTail.log(new StringBuilder("[Meta] [NativeBanner] 开始show，adId："), this.adId, "third");
            NativeBannerAd nativeBannerAd2 = this.nativeBannerAd;
            // Any earlier view registration is dropped before the ad is bound to a newly inflated
            // layout. Repeated show calls therefore bind to the new views each time.
            nativeBannerAd2.unregisterView();
            AppContext appContext = AppContext.getInstance();
            Context context = appContext.getContext();
            // The layout is inflated with AppContext's context and no parent. The cast requires
            // the template's root view to be a NativeAdLayout.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(context).
                    inflate(R.layout.view_native_banner, null);
            RelativeLayout relativeLayout = (RelativeLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
            // The options container is cleared before the AdOptionsView goes in at index 0, so
            // each inflated layout holds exactly one options view.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd2, nativeAdLayout);
            relativeLayout.removeAllViews();
            relativeLayout.addView(adOptionsView, 0);
            TextView textView = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
            TextView textView2 =
                    (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
            TextView textView3 =
                    (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
            MediaView mediaView = (MediaView) nativeAdLayout.findViewById(R.id.native_icon_view);
            Button button = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
            button.setText(nativeBannerAd2.getAdCallToAction());
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden button still keeps its
            // space in the layout.
            button.setVisibility(nativeBannerAd2.hasCallToAction() ? 0 : 4);
            textView.setText(nativeBannerAd2.getAdvertiserName());
            textView2.setText(nativeBannerAd2.getAdSocialContext());
            textView3.setText(nativeBannerAd2.getSponsoredTranslation());
            // Registration uses the whole inflated layout as the clickable area and the MediaView
            // as the icon.
            nativeBannerAd2.registerViewForInteraction(nativeAdLayout, mediaView);
            viewGroup.removeAllViews();
            viewGroup.addView(nativeAdLayout);
            return true;
        }
        return false;
    }

    @Override
    public final void showInterstitial(String adId, int sizeType, BidInfo bidInfo,
                                       @NonNull Map<String, Object> map) {
        // Forwards to loadAd with the auction's bid payload. bidInfo must be non-null here.
        loadAd(adId, sizeType, bidInfo.bidPayload, map);
    }

    /**
     * A non-null bid is attached with withBid, and a null bid loads without one.
     * onInterstitialFailed uses that no-bid path.
     */
    public final void loadAd(String adId, int sizeType, String bid, @NonNull Map<String, Object> map) {
        com.facebook.ads.AdSize adSize;
        this.adId = adId;
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.getContext();
        // Objects.equals compares against the autoboxed Integer 110101. Only an Integer with that
        // value selects the native banner; a Long or String holding the same digits falls through
        // to the standard banner.
        if (Objects.equals(map.get("arg_ad_banner_style"), 110101)) {
            AdLog.d("third", "[Meta] [NativeBanner] 开始加载，adId：" + adId);
            NativeBannerAd nativeBannerAd = new NativeBannerAd(context, adId);
            this.nativeBannerAd = nativeBannerAd;
            // The listener captures this adapter and the current adId. Its logs keep that id even
            // if a later load changes the field.
            MetaNativeBannerListener metaNativeBannerListener = new MetaNativeBannerListener(
                    this, adId);
            NativeAdBase.NativeAdLoadConfigBuilder buildLoadAdConfig = nativeBannerAd.buildLoadAdConfig();
            if (bid != null) {
                buildLoadAdConfig = buildLoadAdConfig.withBid(bid);
            }
            nativeBannerAd.loadAd(buildLoadAdConfig.withAdListener(metaNativeBannerListener).build());
            return;
        }
        AdLog.d("third", "[Meta] [Banner] 开始加载，adId：" + adId);
        com.facebook.ads.AdSize adSize2 = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        // sizeType 1002 selects the 250-high rectangle. Every other value, 0 included, gets the
        // 50-high banner.
        if (sizeType == 1002) {
            adSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        } else {
            adSize = adSize2;
        }
        AdView adView = new AdView(context, adId, adSize);
        // The AdView is stored before loadAd runs, so showNativeAd can attach it as soon as it is
        // asked.
        this.adView = adView;
        AdView.AdViewLoadConfigBuilder buildLoadAdConfig2 = adView.buildLoadAdConfig();
        if (bid != null) {
            buildLoadAdConfig2 = buildLoadAdConfig2.withBid(bid);
        }
        adView.loadAd(buildLoadAdConfig2.withAdListener(new MetaBannerListener()).build());
    }

    @Override
    public final void onInterstitialFailed(String adId, int sizeType, @NonNull Map<String, Object> map) {
        // Retries the same slot without a bid by passing null as the bid payload.
        loadAd(adId, sizeType, null, map);
    }

    /**
     * Being an inner class, it reads the adapter's current adId field on every callback.
     */
    public final class MetaBannerListener implements AdListener {

        @Override
        public final void onAdClicked(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [Banner] 点击，adId："), MetaBannerAdapter.this.adId, "third");
            // An SDK click is forwarded to notifyReady.
            MetaBannerAdapter.this.notifyReady();
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [Banner] 加载成功，adId："), MetaBannerAdapter.this.adId, "third");
            // A successful load is reported through notifyDismiss.
            MetaBannerAdapter.this.notifyDismiss();
        }


        @Override
        public final void onError(Ad ad, AdError adError) {
            AdLog.d("third", new StringBuilder("[Meta] [Banner] 加载失败，adId：").append(MetaBannerAdapter.this.adId).
                    append(" code：").append(adError.getErrorCode()).
                    append(" message：").append(adError.getErrorMessage()).toString());
            // -1001 is passed first, followed by the SDK's own code and message. The interstitial
            // and native-banner listeners report errors with the same three values.
            MetaBannerAdapter.this.notifyError(-1001, adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [Banner] show成功，adId："), MetaBannerAdapter.this.adId, "third");
            MetaBannerAdapter.this.notifyImpression();
        }
    }
}

/*
 * Adapts a Meta Audience Network native ad to the RewardAdPlatform callbacks. onRewardEvent loads
 * by placement id and onAdLoaded2 loads with a bid payload; both replace nativeAd and attach a
 * MetaNativeListener, which forwards SDK events through the base class's notify methods.
 * shouldIntercept binds the loaded ad into an AdContainer: it fills the text slots, adds SDK media
 * and icon views, registers the clickable views, wraps the container's first child together with
 * an ad options view, and tags views for the SDK. loadAd2 destroys the current ad and clears the
 * reference.
 */
package app.ads.meta;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.util.AdLogTail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ads.view.AdContainer;
import ads.bid.BidInfo;
import ads.core.AppContext;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.RewardAdPlatform;
public final class MetaNativeAd
        extends RewardAdPlatform {
    /**
     * The last placement id loaded, set by both load paths and used in log lines.
     */
    public String adId = "";
    /**
     * Set by each load call and cleared only by loadAd2; shouldIntercept binds nothing while it is
     * null.
     */
    public NativeAd nativeAd = null;

    public MetaNativeAd(ExpiringAdPlatformListener listener) {
        super(listener);
    }

    /**
     * Destroys the SDK ad before dropping the reference so its resources are released; when no ad
     * exists this does nothing.
     */
    @Override
    public final void loadAd2() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Loads without a bid; the listener is attached through the load config, so its callbacks
     * belong to this NativeAd instance. The options map is not read.
     */
    @Override
    public final void onRewardEvent(String adId, Map<String, Object> options) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [原生] 开始加载，adId：" + adId);
        final Context context = AppContext.getInstance().getContext();
        nativeAd = new NativeAd(context, adId);
        NativeAd.NativeAdLoadConfigBuilder builder = nativeAd.buildLoadAdConfig();
        builder.withAdListener(new MetaNativeListener());
        nativeAd.loadAd(builder.build());
    }

    /**
     * The bidding path works like onRewardEvent but also passes result.bidPayload to the config,
     * so result must be non-null.
     */
    @Override
    public final void onAdLoaded2(String adId, BidInfo result) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [原生] 开始加载，adId：" + adId);
        final Context context = AppContext.getInstance().getContext();
        nativeAd = new NativeAd(context, adId);
        NativeAd.NativeAdLoadConfigBuilder builder = nativeAd.buildLoadAdConfig();
        builder.withBid(result.bidPayload);
        builder.withAdListener(new MetaNativeListener());
        nativeAd.loadAd(builder.build());
    }

    /**
     * Returns false when the container has no Context or no ad is loaded; otherwise it binds the
     * ad into the container and returns true.
     */
    @Override
    public final boolean shouldIntercept(final AdContainer adContainer) {
        AdLog.d("third", new StringBuilder("[Meta] [原生] 开始调用show，adId：").append(adId).toString());
        Context context = adContainer.getContext();
        if (context == null || nativeAd == null) {
            return false;
        }
        AdLogTail.log(new StringBuilder("[Meta] [原生] 开始show，直接回调show成功，adId："), adId, "third");

        if (nativeAd != null) {
            // Each text slot is filled only if the container supplies that view; the existing
            // call-to-action text is kept when the ad has none.
            if (adContainer.getTitleView() != null) {
                adContainer.setTitle(nativeAd.getAdvertiserName());
            }
            if (adContainer.getDescView() != null) {
                adContainer.setDesc(nativeAd.getAdBodyText());
            }
            if (adContainer.getCallToActionView() != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                    adContainer.setcallToActionViewText(nativeAd.getAdCallToAction());
                }
            }
            com.facebook.ads.MediaView mediaView = null;
            // The media slot is emptied and given a fresh SDK MediaView, sized to wrap its content
            // and centred.
            if (adContainer.getMediaView() != null) {
                adContainer.getMediaView().removeAllViews();
                mediaView = new com.facebook.ads.MediaView(adContainer.getContext());
                adContainer.getMediaView().addView(mediaView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mediaView.setLayoutParams(layoutParams);
            }
            com.facebook.ads.MediaView iconView = null;
            // The icon MediaView fills its slot; getLayoutParams is non-null here because addView
            // assigns default params.
            if (adContainer.getAdIconView() != null) {
                adContainer.getAdIconView().removeAllViews();
                iconView = new com.facebook.ads.MediaView(adContainer.getContext());
                adContainer.getAdIconView().addView(iconView);
                iconView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                iconView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Slots the container lacks are dropped from this list once it is filled.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(iconView);
            clickableViews.add(mediaView);
            clickableViews.add(adContainer.getTitleView());
            clickableViews.add(adContainer.getDescView());
            clickableViews.add(adContainer.getCallToActionView());
            clickableViews.removeAll(Collections.singleton(null));

            // mediaView and iconView are still null here when the container lacks those slots.
            nativeAd.registerViewForInteraction(adContainer, mediaView, iconView, clickableViews);

            // The container's first child is moved into a NativeAdLayout, which also holds an
            // AdOptionsView at the end edge with 15-pixel side margins; the layout is then added
            // back as the container's last child. An empty container gets no options view.
            if (adContainer.getChildCount() > 0) {
                NativeAdLayout layout = new NativeAdLayout(adContainer.getContext());
                View click = adContainer.getChildAt(0);
                adContainer.removeView(click);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                layout.addView(click);

                AdOptionsView adOptionsView = new AdOptionsView(adContainer.getContext(), nativeAd, layout);
                FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pp.gravity = Gravity.END;
                pp.setMargins(15, 0, 15, 0);
                layout.addView(adOptionsView, pp);

                adContainer.addView(layout);
            }

            // Tags tell the SDK which view shows which asset; slots the container lacks are
            // skipped.
            if (iconView != null) NativeComponentTag.tagView(iconView, NativeComponentTag.AD_ICON);
            if (adContainer.getTitleView() != null) NativeComponentTag.tagView(adContainer.getTitleView(), NativeComponentTag.AD_TITLE);
            if (adContainer.getDescView() != null) NativeComponentTag.tagView(adContainer.getDescView(), NativeComponentTag.AD_BODY);
            if (adContainer.getCallToActionView() != null)
                NativeComponentTag.tagView(adContainer.getCallToActionView(), NativeComponentTag.AD_CALL_TO_ACTION);
        }

        return true;
    }

    /**
     * Forwards SDK events to the base class; onMediaDownloaded is ignored.
     */
    public final class MetaNativeListener implements NativeAdListener {
        @Override
        public final void onMediaDownloaded(Ad ad) {

        }

        @Override
        public final void onError(Ad ad, AdError error) {
            AdLog.d("third", new StringBuilder("[Meta] [原生] 加载失败，adId：").append(adId)
                    .append(" code：").append(error.getErrorCode()).append(" message：").append(error.getErrorMessage())
                    .toString());
            notifyError(-1001, error.getErrorCode(), error.getErrorMessage());
        }

        /**
         * A successful load is reported through notifyDismiss.
         */
        @Override
        public final void onAdLoaded(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [原生] 加载成功，adId："), adId, "third");
            notifyDismiss();
        }

        /**
         * A click is reported through notifyReady.
         */
        @Override
        public final void onAdClicked(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [原生] 点击，adId："), adId, "third");
            notifyReady();
        }

        /**
         * The SDK impression is reported through notifyImpression and then notifyClicked, in that
         * order.
         */
        @Override
        public final void onLoggingImpression(Ad ad) {
            notifyImpression();
            notifyClicked();
        }
    }
}

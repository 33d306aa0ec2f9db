/*
 * Loads a Bigo native ad for a slot and later renders it inside an AdContainer for the mediation
 * layer. onRewardEvent sends the request, and its callback stores the ad in nativeAd and records
 * the bid price. When the extra map carries ad data, the callback also attaches a BidInfo with a
 * BigoNativeBidHandler. shouldIntercept needs a stored ad and a container with a child view: it
 * wraps that child in a NativeAdView, adds Bigo's icon, media and options views, registers them
 * for interaction and reports the result. loadAd2 destroys and clears the stored ad.
 */
package ads;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Arrays;
import java.util.Map;

import ads.platform.ExpiringAdPlatformListener;
import ads.platform.RewardAdPlatform;
import ads.view.AdContainer;
import ads.config.AdConfigHolder;
import ads.bid.BidInfo;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdIconView;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.NativeAdView;
import sg.bigo.ads.api.VideoController;

/**
 * @Description 原生广告
 */
public final class BigoNativeAd extends RewardAdPlatform {

    /**
     * Holds the most recently loaded ad: null until a load succeeds and again after loadAd2, and
     * shouldIntercept returns false while it is null.
     */
    public NativeAd nativeAd;

    /**
     * Class simple name, prefixed to show error messages.
     */
    public final String tag;
    /**
     * Slot id of the latest load, used only in log lines.
     */
    public String adId;

    public BigoNativeAd(ExpiringAdPlatformListener listener) {
        super(listener);
        tag = BigoNativeAd.class.getSimpleName();
        adId = "";
    }

    @Override
    public final void loadAd2() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public final void onRewardEvent(final String mSlotId,  Map<String, Object> extra) {
        adId = mSlotId;
        AdLog.d("third","[Bigo] [原生] 开始加载，adId："+mSlotId);
        OptAdInfoInner adDataInfo = null;
        if (extra != null) {
            try {
                adDataInfo = (OptAdInfoInner) extra.get("arg_ad_data_info");
            } catch (Exception ignored) {
                // a value of another type is ignored
            }
        }
        // Copied into a final local so the anonymous load listener can capture it; it is null when
        // extra is null or has no ad data under the key, and then the price is recorded but no
        // BidInfo is set.
        final OptAdInfoInner dataInfo = adDataInfo;
        final NativeAdRequest nativeAdRequest = new NativeAdRequest.Builder()
                .withSlotId(mSlotId)
                .build();
        final NativeAdLoader.Builder builder = new NativeAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<NativeAd>() {
                    @Override
                    public void onAdLoaded(final @NonNull NativeAd ad) {
                        AdLog.d("third","[Bigo] [原生] 加载成功，adId："+mSlotId);
                        // report the bid price, and hand the bid to the mediation if there is one
                        if (ad != null && ad.getBid() != null) {
                            double price = ad.getBid().getPrice();
                            // Prices under 1e-10 count as no bid: 0.0 is skipped entirely, while
                            // 0.8 becomes the eCPM and a USD BidInfo marked as bidding.
                            if (!(price < 1e-10)) {
                                setEcpm(price);
                                if (dataInfo != null) {
                                    BidInfo bidInfo = new BidInfo(price, "USD", "", new BigoNativeBidHandler(ad));
                                    bidInfo.bidding = true;
                                    dataInfo.setBidInfo(bidInfo);
                                }
                            }
                        }
                        // Stored before notifyDismiss so the field is already set when that
                        // notification runs; it is stored even when no bid price was found.
                        nativeAd = ad;
                        notifyDismiss();
                    }

                    @Override
                    public void onError(@NonNull AdError error) {
                        int code = error.getCode();
                        AdLog.d("third","[Bigo] [原生] 加载失败，adId："+mSlotId+" code："+error.getCode()+" message："+error.getMessage());
                        // A load failure passes the fixed -1001 together with Bigo's own code and
                        // message.
                        notifyError(-1001, code, error.getMessage());
                    }
                });
        NativeAdLoader nativeAdLoader = builder.build();
        nativeAdLoader.loadAd(nativeAdRequest);
    }

    @Override
    public final boolean shouldIntercept(AdContainer adContainer) {
        AdLog.d("third","[Bigo] [原生] 开始调用show，adId："+adId);
        boolean result = false;
        // Both a context and a loaded ad are required; otherwise nothing is rendered and false is
        // returned.
        if (adContainer.getContext() != null && nativeAd != null) {
            AdLog.d("third","[Bigo] [原生] 开始show，adId："+adId);
            // Installed before the views are built and kept even when building fails; its error
            // callback prefixes the message with tag.
            nativeAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError error) {
                    int code = error.getCode();
                    AdLog.d("third","[Bigo] [原生] show失败，adId："+adId+" code："+error.getCode()+" message："+error.getMessage());
                    notifyShow(-4002, code, tag + " | " + error.getMessage());
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                    AdLog.d("third","[Bigo] [原生] 点击，adId："+adId);
                    notifyReady();
                }

                @Override
                public void onAdClosed() {
                    AdLog.d("third","[Bigo] [原生] 关闭，adId："+adId);
                    notifyClose();
                }

                @Override
                public void onAdImpression() {
                }
            });
            NativeAd currentAd = nativeAd;
            if (currentAd != null) {
                // get native ad information
                View internalView = null;
                // The container's first child is the layout the ad is rendered into; with no
                // child, nothing is built and the method returns false.
                if (adContainer.getChildCount() > 0) {
                    internalView = adContainer.getChildAt(0);
                }
                if (internalView != null) {
                    // Any Throwable in this block, including a null title, description or
                    // call-to-action view from the container, leaves result false, so no
                    // impression is reported; views added before the failure stay attached.
                    try {
                        String title = currentAd.getTitle();
                        String description = currentAd.getDescription();
                        String cta = currentAd.getCallToAction();
                        adContainer.setTitle(title);
                        adContainer.setDesc(description);
                        // An empty call-to-action text leaves the container's call-to-action text
                        // untouched.
                        if (!TextUtils.isEmpty(cta)){
                            adContainer.setcallToActionViewText(cta);
                        }
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        RelativeLayout.LayoutParams icLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        //广告view
                        NativeAdView nativeAdView = new NativeAdView(adContainer.getContext());
                        // Each Bigo view and container view gets an integer tag before
                        // registration; the options view and the Ad label both get 8.
                        nativeAdView.setTag(11);
                        //icon
                        AdIconView adIconView = new AdIconView(adContainer.getContext());
                        // The icon view sizes to its content and goes into the container's icon
                        // slot.
                        adIconView.setLayoutParams(icLayoutParams);
                        adIconView.setTag(1);
                        adContainer.getAdIconView().addView(adIconView);

                        //media view
                        MediaView mediaView = new MediaView(adContainer.getContext());
                        RelativeLayout.LayoutParams medialayoutParams =
                                new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 居中显示
                        medialayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mediaView.setLayoutParams(medialayoutParams);
                        // 媒体视图，显示封面或视频
                        mediaView.setTag(5);

                        adContainer.getMediaView().addView(mediaView);

                        // The options view is added to the child layout itself, pinned to its top
                        // right corner.
                        AdOptionsView adOptionsView = new AdOptionsView(adContainer.getContext());
                        adOptionsView.setBackgroundColor(Color.argb(0xff, 0xea, 0xea, 0xea));
                        // 8 dp converted to pixels with the system display metrics; at density 2.0
                        // this gives 16, so the options view is 16 by 16 pixels, while its 15
                        // margins are raw pixels.
                        int optionsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                                Resources.getSystem().getDisplayMetrics());
                        RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(
                                optionsWidth,
                                optionsWidth);
                        optionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        optionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        optionsLayoutParams.setMargins(15,0,15,0);
                        adOptionsView.bringToFront();
                        adOptionsView.setTag(8);
                        // The options view and the label are attached only when the child is a
                        // ViewGroup; otherwise they are created but not shown, and rendering still
                        // goes on.
                        if (internalView instanceof ViewGroup){
                            ((ViewGroup)internalView).addView(adOptionsView,optionsLayoutParams);
                        }

                        // The Ad label is added only when the container has no flag view of its
                        // own; its 50 by 35 size and 15 margins are raw pixels, not dp.
                        if (adContainer.getAdFlagView() == null){
                            TextView adsignal = new TextView(adContainer.getContext());
                            RelativeLayout.LayoutParams adCoverlayoutParams = new RelativeLayout.LayoutParams(
                                    50, 35);
                            adCoverlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            adCoverlayoutParams.setMargins(15,0,15,0);
                            //广告标签
                            adsignal.setLayoutParams(adCoverlayoutParams);
                            adsignal.setBackgroundColor(Color.argb(0xff, 0xea, 0xea, 0xea));
                            adsignal.setGravity(Gravity.CENTER);
                            String adlable = "Ad";
                            adsignal.setText(adlable);
                            adsignal.setTextSize(10);
                            adsignal.setTextColor(Color.argb(0xff, 0x2D, 0xAE, 0xC9));
                            adsignal.bringToFront();
                            adsignal.setTag(8);
                            if (internalView instanceof ViewGroup){
                                ((ViewGroup)internalView).addView(adsignal);
                            }
                        }

                        //title
                        View titleView = adContainer.getTitleView();
                        titleView.setTag(2);
                        //description
                        View descriptionView = adContainer.getDescView();
                        descriptionView.setTag(6);
                        View callToActionViewText = adContainer.getCallToActionView();
                        callToActionViewText.setTag(7);
                        // Only these three text views are passed as clickable; the media, icon and
                        // options views go to registerViewForInteraction as separate arguments.
                        View[] clickableViews = new View[]{titleView,descriptionView,callToActionViewText};

                        // The child must leave the container before it is added to nativeAdView,
                        // because an Android view can have only one parent; nativeAdView then
                        // takes its place in the container.
                        adContainer.removeView(internalView);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        nativeAdView.setLayoutParams(lp);
                        nativeAdView.addView(internalView);
                        adContainer.addView(nativeAdView);

                        // Registration binds the ad to nativeAdView and the Bigo views created
                        // above; result becomes true only after it returns.
                        currentAd.registerViewForInteraction(nativeAdView, mediaView, adIconView, adOptionsView, Arrays.asList(clickableViews));

                        result = true;
                    } catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            }
            // Video creatives are muted or unmuted from the shared config whether or not rendering
            // succeeded.
            if(nativeAd != null && nativeAd.getCreativeType() == NativeAd.CreativeType.VIDEO) {
                VideoController videoController = nativeAd.getVideoController();
                if (videoController != null) {
                    videoController.mute(AdConfigHolder.getInstance().isMute());
                }
            }
            // On success, notifyImpression and notifyClicked are sent right away from here rather
            // than from the SDK's onAdImpression, which is left empty.
            if (result){

                AdLog.d("third","[Bigo] [原生] 直接回调show成功，adId："+adId);
                notifyImpression();
                notifyClicked();
            }
        }
        return result;
    }

    @Override
    public final void onAdLoaded2(String placementId, BidInfo bidInfo) {
    }
}

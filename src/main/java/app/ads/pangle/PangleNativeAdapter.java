/*
 * Loads Pangle native ads and renders one into an AdContainer: it fills the title, description,
 * button text, media, icon and ad-logo views, then registers the container for interaction.
 * onRewardEvent loads by placement id and attaches a bidding BidInfo when Pangle reports a
 * positive price. onAdLoaded2 loads with the bid's adString and hands the result to
 * PangleNativeLoadListener. shouldIntercept wraps nativeAd in a PangleNativeAdHolder that its
 * interaction listener receives, and loadAd2 clears nativeAd.
 */
package app.ads.pangle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optActualAd.nativeadrender.AdChoicesView;

import ads.platform.ExpiringAdPlatformListener;
import ads.platform.RewardAdPlatform;
import ads.bid.BidInfo;
import ads.view.AdContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PangleNativeAdapter extends RewardAdPlatform {

    /**
     * Read by shouldIntercept; set on load and cleared by loadAd2.
     */
    public PAGNativeAd nativeAd;
    public String adId = "";

    public PangleNativeAdapter(ExpiringAdPlatformListener listener) {
        super(listener);
    }

    @Override
    public final void onRewardEvent(String adId, Map<String, Object> data) {
        this.adId = adId;
        OptAdInfoInner adInfo = null;
        try {
            if (data != null) {
                // A missing key leaves adInfo null, and a value of another type throws
                // ClassCastException, which is swallowed; the load then proceeds without bid
                // reporting.
                adInfo = (OptAdInfoInner) data.get("arg_ad_data_info");
            }
        } catch (Exception ignore) {}
        AdLog.d("third", "[Pangle] [原生] 开始加载，adId：" + adId);
        final OptAdInfoInner finalAdInfo = adInfo;
        PAGNativeAd.loadAd(adId, new PAGNativeRequest(), new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                // Pass the bidding price reported by Pangle on to the mediation layer
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    Double price = 0.0;
                    try {
                        price = (Double) ad.getMediaExtraInfo().get("price");
                    } catch (Exception ignore) {}
                    double ecpm = price != null ? price.doubleValue() : 0.0;
                    // Prices under 1e-10 count as no bid. Example: a price of 0.5 sets an eCPM of
                    // 0.5 and attaches a USD BidInfo wrapping this ad.
                    if (!(ecpm < 1e-10)) {
                        setEcpm(ecpm);
                        if (finalAdInfo != null) {
                            BidInfo bidInfo = new BidInfo(ecpm, "USD", "", new PangleNativeBidNotifier(ad));
                            bidInfo.bidding = true;
                            finalAdInfo.setBidInfo(bidInfo);
                        }
                    }
                }
                // Assigned before the null check, so a null result also clears any previously
                // stored ad.
                nativeAd = ad;
                // A null ad is treated as no fill: notifyError gets -1001 with inner code -1, and
                // notifyDismiss is not called.
                if (ad == null) {
                    notifyError(-1001, -1, "feedAdListener loaded success .but ad no fill ");
                    AdLog.d("third", "[Pangle] [原生] 加载失败，adId：" + adId + " code：-1001 message：feedAdListener loaded success .but ad no fill ");
                    return;
                }
                AdLogTail.log(new StringBuilder("[Pangle] [原生] 加载成功，adId："), adId, "third");
                notifyDismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                StringBuilder builder = new StringBuilder("[Pangle] [原生] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", errorCode, " message：");
                AdLogTail.log(builder, errorMsg, "third");
                notifyError(-1001, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void onAdLoaded2(String adId, BidInfo bidInfo) {
        AdLog.d("third", "[Pangle] [原生] 开始加载，adId：" + adId);
        PAGNativeRequest request = new PAGNativeRequest();
        request.setAdString(bidInfo.adString);
        // bidInfo must not be null; this path reads no price and attaches no BidInfo.
        PAGNativeAd.loadAd(adId, request, new PangleNativeLoadListener(this, adId));
    }

    @Override
    public final boolean shouldIntercept(AdContainer container) {
        AdLog.d("third", new StringBuilder("[Pangle] [原生] 开始调用show，adId：").append(adId).toString());
        final Context context = container.getContext();
        // A Context from the container and a loaded ad are both required; otherwise nothing is
        // rendered and false is returned.
        if (context != null && nativeAd != null) {
            AdLog.d("third", new StringBuilder("[Pangle] [原生] 开始show，adId：").append(adId).toString());
            PangleNativeAdHolder holder = new PangleNativeAdHolder(nativeAd, this, adId);
            PAGNativeAd pagNativeAd = (PAGNativeAd) holder.ad;
            // If the holder exposes no ad, rendering is skipped and false is returned.
            if (pagNativeAd != null) {
                try {
                    // Set on the holder that PangleNativeInteractionListener receives, before any
                    // view is touched.
                    holder.showPending = true;
                    // Any exception from here on, including a null data object, is caught below
                    // and makes the method return false; views already filled before the failure
                    // keep their changes.
                    final PAGNativeAdData data = pagNativeAd.getNativeAdData();
                    String title = data.getTitle();
                    String desc = data.getDescription();
                    String action = data.getButtonText();
                    container.setTitle(title);
                    container.setDesc(desc);
                    container.setcallToActionViewText(action);
                    ViewGroup mediaView = container.getMediaView();
                    // Collected but not passed on to the interaction registration
                    List<View> mediaViews = new ArrayList<>();
                    if (mediaView != null) {
                        mediaView.removeAllViews();
                        // Pangle's media view must already have layout params, which are switched
                        // to wrap content before it is added to the container's media slot.
                        ViewGroup.LayoutParams vlp = data.getMediaView().getLayoutParams();
                        vlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mediaView.addView(data.getMediaView());
                        mediaViews.add(data.getMediaView());
                    }

                    PAGImageItem icon = data.getIcon();
                    if (icon != null) {
                        String iconUrl = icon.getImageUrl();
                        if (container.getAdIconView() != null) {
                            container.getAdIconView().removeAllViews();
                            // A fresh ImageView replaces whatever the icon slot held. Its params
                            // are set after addView because addView supplies default params, so
                            // getLayoutParams is non-null only from then on.
                            ImageView iconImageView = new ImageView(container.getContext());
                            container.getAdIconView().addView(iconImageView);
                            iconImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            iconImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                            // Glide loads the icon URL asynchronously as a bitmap into the new
                            // view.
                            com.bumptech.glide.Glide.with(iconImageView).asBitmap().load(iconUrl).into(iconImageView);
                        }
                    }

                    // Only the container goes in the first list, while the second list also gets
                    // the call-to-action view when the container has one.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(container);
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(container);

                    if (container.getCallToActionView() != null) {
                        clickViews.add(container.getCallToActionView());
                    }
                    AdChoicesView adChoicesView = container.getAdChoicesView();
                    View adLogoView = data.getAdLogoView();
                    if (adLogoView != null) {
                        if (adChoicesView == null) {
                            // When the container has no AdChoicesView, a new one is added aligned
                            // to the parent's right with 15-pixel side margins; an existing one is
                            // emptied instead so the logo never appears twice.
                            adChoicesView = new AdChoicesView(container.getContext());
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            int margin= 15;
                            p.setMargins(margin, 0, margin, 0);
                            container.addView(adChoicesView, p);
                        } else {
                            adChoicesView.removeAllViews();
                        }
                        adChoicesView.setVisibility(View.VISIBLE);
                        adChoicesView.addView(adLogoView);
                        adChoicesView.bringToFront();
                    } else if (adChoicesView != null) {
                        // When Pangle gives no logo, an existing AdChoicesView is hidden rather
                        // than removed.
                        adChoicesView.setVisibility(View.GONE);
                    }

                    // Registration is the last step, so true is returned only when every step
                    // above finished without throwing.
                    pagNativeAd.registerViewForInteraction(container, clickableViews, clickViews, null, new PangleNativeInteractionListener(holder));
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public final void loadAd2() {
        // Drops the stored ad without destroying it; shouldIntercept then returns false until
        // another load succeeds.
        nativeAd = null;
    }
}

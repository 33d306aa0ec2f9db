/*
 * Loads one native ad for a given ad unit and binds it into an AdContainer supplied by the caller.
 * onRewardEvent starts an AdLoader on a background executor. The loaded ad is kept in nativeAd,
 * its paid events are converted through AdUtils.toAdRevenue, and a MediaRootClickListener forwards
 * the loader's lifecycle events back here. shouldIntercept reads nativeAd, so it can only display
 * once a load has succeeded, and loadAd2 destroys and clears that ad.
 */
package ads.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.ExpiringAdPlatformListener;
import ads.platform.RewardAdPlatform;

import ads.core.AppContext;
import ads.thread.BackgroundExecutor;

import ads.bid.BidInfo;

import ads.view.AdContainer;

import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public final class NativeAdProvider extends RewardAdPlatform {
    /**
     * Ad unit id of the latest request, used here only in log lines.
     */
    public String adId;

    public NativeAdProvider(ExpiringAdPlatformListener listener) {
        super(listener);
    }

    /**
     * Most recently loaded ad; each successful load replaces it, and shouldIntercept reads it.
     */
    public NativeAd nativeAd;

    public final LinkedList<NativeAd> nativeAds = new LinkedList<>();

    public final LinkedList<UUID> requestIds = new LinkedList<>();

    private static final String THIRD = "third";

    @Override
    public void loadAd2() {
        try {
            // destroy releases the SDK ad's resources, and the reference is cleared so
            // shouldIntercept cannot bind a destroyed ad.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardEvent(String adId, Map<String, Object> map) {
        this.adId = adId;
        // Loading runs on the background executor; the lambda captures the parameter adId, so a
        // later call cannot change the unit id that this request uses.
        BackgroundExecutor.getInstance().execute(() -> {
            AdLog.d(THIRD, "[A4G] [原生] 开始加载，adId：" + adId);
            new AdLoader.Builder(AppContext.getInstance().getContext(), adId)
                    .forNativeAd(ad -> {
                        AdLog.d(THIRD, "[A4G] [原生] 加载成功，adId：" + adId);
                        this.nativeAd = ad;
                        // The paid listener is attached as soon as the ad arrives, before
                        // notifyDismiss reports the load.
                        ad.setOnPaidEventListener(adValue -> notifyPaid(AdUtils.toAdRevenue(4, adValue)));
                        notifyDismiss();
                    })
                    .withAdListener(new MediaRootClickListener(this, adId))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        });
    }


    @Override
    public boolean shouldIntercept(AdContainer container) {

        AdLog.d(THIRD, "[A4G] [原生] 开始调用show，adId：" + adId);

        // The do/while(false) acts as a breakable block: any failed check breaks out to the final
        // return false.
        do {
            Context context = container.getContext();
            if (context == null) {
                break;
            }

            AdLog.d(THIRD, "[A4G] [原生] 开始show，adId：" + adId);
            // The field is read once into a local, so a reload finishing on the background thread
            // cannot change the ad that this call binds.
            NativeAd nativeAd = this.nativeAd;
            if (nativeAd == null) {
                break;
            }

            try {

                String mainTitle = nativeAd.getHeadline();
                String desc = nativeAd.getBody();
                String cta = nativeAd.getCallToAction();

                container.setTitle(mainTitle);
                container.setDesc(desc);
                container.setcallToActionViewText(cta);

                // The SDK tracks clicks and impressions on the asset views registered with this
                // wrapper; each asset is registered only when the container provides it.
                NativeAdView nativeAdView = new NativeAdView(container.getContext());

                View titleView = container.getTitleView();
                if (titleView != null) {
                    nativeAdView.setHeadlineView(titleView);
                }

                View descView = container.getDescView();
                if (descView != null) {
                    nativeAdView.setBodyView(descView);
                }

                View callToActionView = container.getCallToActionView();
                if (callToActionView != null) {
                    nativeAdView.setCallToActionView(callToActionView);
                }

                ViewGroup mediaContainer = container.getMediaView();
                if (mediaContainer != null) {
                    // Earlier children are removed so that repeated shows do not stack media
                    // views; the new MediaView is centred and spans the full width.
                    mediaContainer.removeAllViews();
                    MediaView mediaView = new MediaView(container.getContext());
                    mediaContainer.addView(mediaView);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mediaView.setLayoutParams(params);

                    nativeAdView.setMediaView(mediaView);
                }

                ViewGroup iconContainer = container.getAdIconView();
                if (iconContainer != null) {
                    iconContainer.removeAllViews();
                    ImageView imageView = new ImageView(container.getContext());
                    iconContainer.addView(imageView);
                    // getLayoutParams is non-null only because addView has just attached default
                    // params from the parent, so this step must follow addView.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    NativeAd.Image nativIconimage = nativeAd.getIcon();
                    if (nativIconimage != null && nativIconimage.getDrawable() != null) {
                        imageView.setImageDrawable(nativIconimage.getDrawable());
                    }
                    nativeAdView.setIconView(imageView);
                }

                TextView tv = null;

                TextView adFlagView = container.getAdFlagView();
                // When the container has no label view, a 50x35 pixel grey "Ad" label is built. It
                // is registered as the advertiser view and later added straight to the container
                // above the ad.
                if (adFlagView == null) {
                    tv = new TextView(container.getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 35);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.setMargins(15, 0, 15, 0);
                    tv.setLayoutParams(params);
                    tv.setBackgroundColor(Color.argb(255, 234, 234, 234));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("Ad");
                    tv.setTextSize(10.0f);
                    tv.setTextColor(Color.argb(255, 45, 174, 201));
                    nativeAdView.setAdvertiserView(tv);
                } else {
                    nativeAdView.setAdvertiserView(adFlagView);
                }

                //设置NativeView
                nativeAdView.setNativeAd(nativeAd);
                //调整一下顶层层级
                View avchoiceView = nativeAdView.getAdChoicesView();
                // Raises the AdChoices view, if the SDK provides one, above its sibling views.
                if (null != avchoiceView) {
                    avchoiceView.bringToFront();
                }
                // The container's first child is moved inside the wrapper, which then takes its
                // place. With no child the wrapper is never attached, yet true is still returned
                // below.
                if (container.getChildCount() > 0) {
                    View innerContentView = container.getChildAt(0);
                    container.removeView(innerContentView);
                    nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    nativeAdView.addView(innerContentView);
                    container.addView(nativeAdView);
                }

                if (null != tv) {
                    // A view can have only one parent and addView throws if it already has one, so
                    // the label is detached first.
                    ViewParent parent = tv.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.removeView(tv);
                    }
                    container.addView(tv);
                    tv.bringToFront();
                }

                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } while (false);

        return false;
    }

    @Override
    public void onAdLoaded2(String adId, BidInfo info) {

    }
}

/*
 * Loads AdMob native ads, renders them into an AdContainer and reports floor-based eCPM.
 * onRewardEvent picks the ad unit id and an optional content URL, then posts a LoadTask to the
 * main looper. The LoadTask parses the floor and server values from extras and starts an AdLoader
 * whose rusd extra carries the floor. The loader's NativeLoadListener stores results in nativeAd
 * or ads, and its AdListener turns clicks, opens, impressions and closes into notify calls.
 * shouldIntercept binds the stored nativeAd into the container's views and returns false while
 * nothing has loaded; loadAd2 destroys it.
 */
package ads.appopen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import app.dispatch.AdConfigUtil;
import ads.bid.BidInfo;
import ads.core.AppContext;
import ads.ecpm.AdEcpmReporter;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.RewardAdPlatform;
import ads.view.AdContainer;

import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * AdMob原生
 */
public final class AdmobNativeAdapter extends RewardAdPlatform {
    /**
     * AdMob ad unit id used for loading and in logs, and as the prefix of the eCPM lookup key; in
     * test mode for lastCode it is replaced by a fixed test unit id.
     */
    public String adId;
    /**
     * Primary ad, which shouldIntercept renders and loadAd2 destroys; NativeLoadListener fills it
     * only while it is null.
     */
    public NativeAd nativeAd;
    /**
     * Ads delivered while nativeAd is already set; each entry is appended together with a new UUID
     * in sessionIds, so both lists grow in step.
     */
    public final LinkedList<NativeAd> ads = new LinkedList<>();
    public final LinkedList<UUID> sessionIds = new LinkedList<>();
    /**
     * Ad source ids of the loaded mediation adapter, set at load and again at show;
     * resolveSourceCode on adSourceId decides which notify call each ad event makes.
     */
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    /**
     * Main-looper handler; loads are posted through it so the AdLoader is built and called on the
     * main thread.
     */
    public Handler handler;
    /**
     * Stays -1 until a load with a positive floor stores the floor, passed through
     * EcpmRounding.roundToCent.
     */
    public double ecpm = -1;

    public AdmobNativeAdapter(ExpiringAdPlatformListener platform) {
        super(platform);
        handler = new Handler(Looper.getMainLooper());
    }

    
    /**
     * Destroys only the primary ad and clears the field, so the next load becomes primary again;
     * ads queued in ads are left as they are.
     */
    @Override
    public final void loadAd2() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If extras is null or the URL value is not a String, the exception is swallowed and the URL
     * stays empty. An absent key gives null, which LoadTask also treats as no URL.
     */
    @Override
    public final void onRewardEvent(String adId, Map<String, Object> extras) {
        this.adId = AdConfigUtil.isTestModeAdnId(lastCode) ? "ca-app-pub-3940256099942544/2247696110" : adId;
        String contentUrl = "";
        try {
            contentUrl = (String) extras.get("arg_ad_content_url");
        } catch (Exception ignored) {

        }
        AdLog.d("third", "[Admob] [原生] contentUrl：" + contentUrl);
        String finalContentUrl = contentUrl;
        handler.post(new LoadTask(extras, finalContentUrl));
    }

    /**
     * One load request; adapter exposes the outer instance so NativeLoadListener can write results
     * into it.
     */
    final class LoadTask implements Runnable {
        final AdmobNativeAdapter adapter = AdmobNativeAdapter.this;
        private final Map<String, Object> extras;
        private final String contentUrl;

        LoadTask(Map<String, Object> extras, String contentUrl) {
            this.extras = extras;
            this.contentUrl = contentUrl;
        }

        @Override
        public void run() {
            Context context = AppContext.getInstance().getContext();
            String cpmForFloor = "";
            double dCpmForFloor = -1;
            double dCpmForServer = -1;
            // The floor string is divided by 100 for reporting, e.g. "250" becomes 2.5, while the
            // raw string is what goes out as rusd. Any exception, such as a non-numeric floor or a
            // missing or non-Double server value, stops parsing and leaves the values not yet set
            // at -1.
            try {
                if (extras != null) {
                    cpmForFloor = (String) extras.get("arg_cpm_for_floor");
                    if (!TextUtils.isEmpty(cpmForFloor)) {
                        dCpmForFloor = Double.parseDouble(cpmForFloor) / 100;
                    }
                    dCpmForServer = (double) extras.get("arg_cpm_for_server");
                }
            } catch (Exception ignored) {

            }
            double finalDCpmForFloor = dCpmForFloor;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adId);
            // The listener gets the parsed floor and server value so a successful load can report
            // against them.
            AdLoader adLoader = adLoaderBuilder
                    .forNativeAd(new NativeLoadListener(LoadTask.this, finalDCpmForFloor, dCpmForServer))
                    .withAdListener(new AdListener() {
                        // Set by a click so that the onAdOpened that follows does not send the
                        // same notification again; impression, close and open reset it.
                        boolean click = false;

                    @Override
                    public void onAdClicked() {
                        //击中
                        click = true;
                        AdLog.d("third", "[Admob] [原生] 点击，adId：" + adId);
                        // A known source code (0 or more) gets notifyLoadFailed with that code,
                        // otherwise the generic notifyReady is sent; impression and open split the
                        // same way.
                        int resolveSourceCode = AdmobUtils.resolveSourceCode(adSourceId);
                        if (resolveSourceCode > -1) {
                            notifyLoadFailed(resolveSourceCode);
                        } else {
                            notifyReady();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        //关闭
                        click = false;
                        AdLog.d("third", "[Admob] [原生] 关闭，adId：" + adId);
                        notifyClose();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The load failure reaches the eCPM reporter only when a positive floor
                        // was parsed; notifyError always gets fixed code -1001 plus AdMob's code
                        // and text.
                        if (finalDCpmForFloor > 0){
                            AdEcpmReporter.getInstance().reportLoadFailed(adId, finalDCpmForFloor);
                        }
                        AdLog.d("third", "[Admob] [原生] 加载失败，adId："  + adId + " code：" + loadAdError.getCode() + " message："  + loadAdError.toString());
                        notifyError(-1001, loadAdError.getCode(),loadAdError.toString());
                    }


                    @Override
                    public void onAdImpression() {
                        //展示
                        click = false;
                        AdLog.d("third", "[Admob] [原生] show成功，adId：" + adId);
                        int resolveSourceCode = AdmobUtils.resolveSourceCode(adSourceId);
                        if (resolveSourceCode > -1) {
                            notifyAdCount(resolveSourceCode);
                        } else {
                            notifyImpression();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Skipped right after a click, since onAdClicked already notified;
                        // notifyExpired is sent on every open.
                        if (!click) {
                            int resolveSourceCode = AdmobUtils.resolveSourceCode(adSourceId);
                            if (resolveSourceCode > -1) {
                                notifyLoadFailed(resolveSourceCode);
                            } else {
                                notifyReady();
                            }
                        }
                        click = false;
                        notifyExpired();
                    }
                }).build();
            AdLog.d("third", "[Admob] [原生] 开始加载，adId：" + adId);
            Bundle rusdBundle = new Bundle();
            // Without a floor the extras bundle is sent empty.
            if (!TextUtils.isEmpty(cpmForFloor)) {
                AdLog.d("admob动态底价", "设置Admob底价：" + cpmForFloor);
                rusdBundle.putString("rusd", cpmForFloor);
            }
            // A null or empty content URL is left off the request.
            if (contentUrl == null || contentUrl.isEmpty()) {
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, rusdBundle).build());
            } else {
                adLoader.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, rusdBundle)
                        .setContentUrl(contentUrl).build());
            }
        }
    }

    @Override
    public final void onAdLoaded2(String pos, BidInfo info) {

    }



    /**
     * Returns true only when binding and attaching both finish. With no nativeAd, the
     * getResponseInfo call throws inside the first try, the exception is printed, and the null
     * check below leaves the result false.
     */
    @Override
    public final boolean shouldIntercept(AdContainer container) {
        AdLog.d("third", "[Admob] [原生] 开始调用show，adId：" + adId);
        boolean isSuccess = false;
        Context context = container.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Source ids are refreshed here so later click and impression callbacks resolve the
            // source of the ad being shown.
            if (nativeAd.getResponseInfo() != null) {
                AdapterResponseInfo loadedAdapterResponseInfo = nativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo != null) {
                    //获取adSource
                    adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                    adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog.d("third", "[Admob] [原生] 开始show，adId：" + adId);
        if (null != nativeAd) {
            try {
                String headline = nativeAd.getHeadline(); //标题
                String body = nativeAd.getBody(); //描述
                String callToActionText = nativeAd.getCallToAction(); //call
                //设置文本或按钮值
                container.setTitle(headline);
                container.setDesc(body);
                // An empty call-to-action text leaves the container's current button text.
                if (!TextUtils.isEmpty(callToActionText)) {
                    container.setcallToActionViewText(callToActionText);
                }
                //初始化
                NativeAdView nativeAdView = new NativeAdView(container.getContext());
                //标题控件赋值
                View headlineView = container.getTitleView();
                if (headlineView != null) {
                    nativeAdView.setHeadlineView(headlineView);
                }
                //描述控件赋值
                View bodyView = container.getDescView();
                if (bodyView != null) {
                    nativeAdView.setBodyView(bodyView);
                }
                //按钮控件赋值
                View calltoActionView = container.getCallToActionView();
                if (calltoActionView != null) {
                    nativeAdView.setCallToActionView(calltoActionView);
                }
                //大图布局控件赋值
                ViewGroup bigMediaRoot = container.getMediaView();
                // The media slot is cleared and gets a fresh MediaView, full width and centered,
                // registered with the NativeAdView.
                if (bigMediaRoot != null) {
                    bigMediaRoot.removeAllViews();
                    //大图赋值
                    MediaView mediaView = new MediaView(container.getContext());
                    bigMediaRoot.addView(mediaView);

                    RelativeLayout.LayoutParams adiconlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adiconlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mediaView.setLayoutParams(adiconlayoutParams);
                    nativeAdView.setMediaView(mediaView);
                }
                //小图布局控件赋值
                ViewGroup adiconRoot = container.getAdIconView();
                //icon赋值
                if (adiconRoot != null) {
                    adiconRoot.removeAllViews();
                    ImageView adicon = new ImageView(container.getContext());
                    adiconRoot.addView(adicon);

                    // Params are read after addView, which assigns default ones, so they are not
                    // null; they are changed in place to fill the icon slot.
                    ViewGroup.LayoutParams adiconlayoutParams = adicon.getLayoutParams();
                    adiconlayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adiconlayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    //图片赋值
                    NativeAd.Image icon = nativeAd.getIcon();
                    // Without an icon drawable the ImageView stays empty but is still registered
                    // as the icon view.
                    if (null != icon && null != icon.getDrawable()) {
                        adicon.setImageDrawable(icon.getDrawable());
                    }
                    nativeAdView.setIconView(adicon);
                }
                TextView adLabelView = null;
                //ad标识控件赋值
                TextView adFlagView = container.getAdFlagView();
                // With no flag view, a 50 by 35 pixel "Ad" label is made, pinned to the top with
                // 15 pixel side margins; it is registered now and added to the container after the
                // wrap below.
                if (adFlagView == null) {
                    //adFlag为null时默认动态生成一个
                    adLabelView = new TextView(container.getContext());
                    int width = 50;
                    int height = 35;
                    //ad标识View动态赋值
                    RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(width, height);
                    adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adLabelParams.setMargins(15, 0, 15, 0);
                    adLabelView.setLayoutParams(adLabelParams);
                    adLabelView.setBackgroundColor(Color.argb(255, 234, 234, 234));
                    adLabelView.setGravity(Gravity.CENTER);
                    adLabelView.setText("Ad");
                    adLabelView.setTextSize(10);
                    adLabelView.setTextColor(Color.argb(255, 45, 174, 201));
                    nativeAdView.setAdvertiserView(adLabelView);
                } else {
                    nativeAdView.setAdvertiserView(adFlagView);
                }
                //赋值
                nativeAdView.setNativeAd(nativeAd);
                // The AdChoices view, when the SDK supplies one, is raised above the other views.
                View mediaView = nativeAdView.getAdChoicesView();
                if (mediaView != null) {
                    mediaView.bringToFront();
                }
                // The container's first child is detached and moved into nativeAdView, because a
                // view may have only one parent. With an empty container nativeAdView is never
                // attached, so the method returns false.
                if (container.getChildCount() > 0) {
                    View mediaLayoutFirstChild = container.getChildAt(0);
                    container.removeView(mediaLayoutFirstChild);
                    nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    nativeAdView.addView(mediaLayoutFirstChild);
                    container.addView(nativeAdView);
                } else {
                    return false;
                }
                // The generated label is detached from any parent first, since adding a view that
                // still has a parent throws, then placed on top of the container.
                if (adLabelView != null) {
                    final ViewParent adLabelViewParent = adLabelView.getParent();
                    if (adLabelViewParent instanceof ViewGroup) {
                        ViewGroup adLabelViewGroup = (ViewGroup) adLabelViewParent;
                        adLabelViewGroup.removeView(adLabelView);
                    }
                    container.addView(adLabelView);
                    adLabelView.bringToFront();
                }
                isSuccess = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Reports revenue at the floor only when the floor is positive and beats a reference: the
     * stored eCPM for key adId_4 if positive, else the server value; 1e-12 or less counts as
     * unset. For floor 2.5, stored 2.0 reports 2.5; with no stored value and server 3.0 nothing is
     * reported. notifyDismiss is sent in every case.
     */
    public static void applyEcpm(AdmobNativeAdapter adapter, double cpmForFloor, double cpmForServer) {
        if (cpmForFloor > 1e-12) {
            String key = adapter.adId + "_" + 4;
            double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (ecpm > 1e-12) {
                if (cpmForFloor > ecpm) {
                    adapter.reportRevenue(cpmForFloor);
                }
            } else {
                if (cpmForFloor > cpmForServer) {
                    adapter.reportRevenue(cpmForFloor);
                }
            }
        }
        adapter.notifyDismiss();
    }

}

/*
 * Loads and shows AdMob rewarded ads through the InterstitialAdPlatform contract.
 * onInterstitialEvent resolves the unit id, captures it and posts a LoadTask to the main looper.
 * The task reads the floor parameters and starts RewardedAd.load. Its callbacks store the ad,
 * attach the paid and full-screen handlers and report the floor to AdEcpmReporter. They then
 * either report revenue and notifyReward, or fall back to reportEcpm, which ends with
 * notifyDismiss. showInterstitialAd shows the stored ad once, and loadAd3 drops it.
 */
package ads.appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.core.AppContext;
import app.dispatch.AdConfigUtil;
import ads.bid.BidInfo;
import ads.ecpm.AdEcpmReporter;

import java.util.Map;

public final class AdmobRewardedLoader extends InterstitialAdPlatform {

    public final String tag = AdmobRewardedLoader.class.getSimpleName();

    public String adId = "";

    public RewardedAd rewardedAd;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 0 on each show, before the show call hands this loader to RewardedEarnedHandler.
     */
    public int showCount = 0;
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    /**
     * Stays -1 until a load with a floor above zero stores the rounded floor.
     */
    public double ecpm = -1;

    /** The load task posted to the main thread; the load callbacks read the loader through it. */
    public abstract class LoadTask implements Runnable {
        public final AdmobRewardedLoader loader = AdmobRewardedLoader.this;
    }

    public AdmobRewardedLoader(AdPlatformListener listener) {
        // Unlike the rewarded interstitial loader, this one passes 2 as a second argument to the
        // platform constructor.
        super(listener, 2);
    }

    @Override
    public final void onInterstitialLoaded(String key, BidInfo bidInfo) {

    }

    @Override
    public final void onInterstitialEvent(String adId, Map<String, Object> params) {
        // In test mode, per AdConfigUtil.isTestModeAdnId(lastCode), the fixed unit id in the code
        // replaces the one passed in.
        if (AdConfigUtil.isTestModeAdnId(lastCode)) {
            this.adId = "ca-app-pub-3940256099942544/5224354917";
        } else {
            this.adId = adId;
        }
        final String loadAdId = this.adId;
        // adId is captured before posting, so the runnable and the load callbacks keep using the
        // adId of this call even if a second call changes the field in between.
        handler.post(new LoadTask() {
            @Override
            public void run() {
                AdLog.d("third" ,new StringBuilder("[Admob] [激励] 开始加载，adId：").append(loadAdId).toString());

                double floorPrice = -1;
                double floorPriceServer = -1;
                String floorPriceStr = "";
                // The floor arrives as a string in hundredths, so "250" gives 2.5. The server
                // value must be a boxed Double; any other type throws into the catch and stays -1.
                // A bad floor string leaves floorPrice at -1 but is still passed to buildRequest.
                try {
                    if (params != null) {
                        floorPriceStr = (String) params.get("arg_cpm_for_floor");
                        if (!TextUtils.isEmpty(floorPriceStr)){
                            floorPrice = Double.valueOf(floorPriceStr)/100;
                        }else {
                            floorPrice = -1;
                        }
                        floorPriceServer = (double)params.get("arg_cpm_for_server");
                    }
                } catch (Exception e) {
                    // 参数缺失或格式错误时保留已解析的值
                }
                // Copied into effectively final locals so the anonymous callbacks below can
                // capture them.
                double finalFloorPrice = floorPrice;
                double finalFloorPriceServer = floorPriceServer;
                // Here this is the LoadTask, so the listener can reach the loader through its
                // loader field.
                RewardedAd.load(AppContext.getInstance().getContext(), loadAdId, AdmobUtils.buildRequest(floorPriceStr).build(),
                        new RewardedLoadListener(this) {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                super.onAdLoaded(ad);
                                AdLogTail.log(new StringBuilder("[Admob] [激励] 加载成功，adId："), loadAdId, "third");
                                // Handlers are attached right after load so paid and full-screen
                                // events for this ad reach this loader and use the floor of this
                                // load.
                                AdmobRewardedLoader.this.rewardedAd = ad;
                                AdmobRewardedLoader.this.rewardedAd.setOnPaidEventListener(new PaidEventListener(this, finalFloorPrice));
                                AdmobRewardedLoader.this.rewardedAd.setFullScreenContentCallback(new RewardedCallback(this));

                                // Only a positive floor is reported as loaded and stored as the
                                // rounded ecpm; otherwise ecpm keeps its previous value.
                                if (finalFloorPrice > 0) {
                                    AdEcpmReporter.getInstance().reportLoaded(loadAdId, finalFloorPrice);
                                    ecpm = EcpmRounding.roundToCent(finalFloorPrice);
                                }
                                try {
                                    // Any exception while reading the response info still ends in
                                    // reportEcpm, so the platform is notified on every path.
                                    AdapterResponseInfo adapterResponseInfo = AdmobRewardedLoader.this.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                                    if (adapterResponseInfo != null){
                                        adSourceId = adapterResponseInfo.getAdSourceId();
                                        adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                                        // A code above -1 means AdmobUtils resolved the ad source.
                                        // That path repeats the reportEcpm revenue check inline,
                                        // keyed by loadAdId, but ends with notifyReward(code)
                                        // instead of notifyDismiss.
                                        int code = AdmobUtils.resolveSourceCode(adSourceId);
                                        if (code > -1){
                                            if (finalFloorPrice > 1e-12) {
                                                // Key is the captured unit id plus "_4", so "Y"
                                                // becomes "Y_4", the same key reportEcpm uses.
                                                String key = loadAdId + "_" + String.valueOf(4);
                                                double cachedEcpm = AdmobEcpmUtil.getInstance().getEcpm(key);
                                                if (cachedEcpm > 1e-12) {
                                                    if (finalFloorPrice > cachedEcpm) {
                                                        reportRevenue(finalFloorPrice);
                                                    }
                                                } else if (finalFloorPrice > finalFloorPriceServer) {
                                                    reportRevenue(finalFloorPrice);
                                                }
                                            }
                                            notifyReward(code);
                                        } else {
                                            // Unresolved source codes and missing adapter info
                                            // both go through reportEcpm with the captured id.
                                            reportEcpm(AdmobRewardedLoader.this, loadAdId, finalFloorPrice, finalFloorPriceServer);
                                        }
                                    }else {
                                        reportEcpm(AdmobRewardedLoader.this, loadAdId, finalFloorPrice, finalFloorPriceServer);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    reportEcpm(AdmobRewardedLoader.this, loadAdId, finalFloorPrice, finalFloorPriceServer);
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // The failed floor is reported only when one was parsed, which
                                // mirrors the success path.
                                if (finalFloorPrice > 0) {
                                    AdEcpmReporter.getInstance().reportLoadFailed(loadAdId, finalFloorPrice);
                                }
                                AdLog.d("third", new StringBuilder("[Admob] [激励] 加载失败，adId：").append(loadAdId)
                                        .append(" code：").append(loadAdError.getCode()).append(" message：").append(loadAdError.toString()).toString());

                                // -1001 is passed together with the SDK error code and a message
                                // holding the SDK error text.
                                notifyError(-1001
                                        , loadAdError.getCode()
                                        , new StringBuilder("AdMob no msg,  onAdFailedToLoad errorMsg = ").append(loadAdError.toString()).toString());
                            }
                        });
            }
        });
    }

    /**
     * Uses the current adId field; the load callbacks call the private overload with their
     * captured id instead.
     */
    public static void reportEcpm(AdmobRewardedLoader obj, double ecpmValue, double ecpmServer) {
        reportEcpm(obj, obj.adId, ecpmValue, ecpmServer);
    }

    /**
     * Same rule as the interstitial loader: a floor above a cached value for adId + "_4" is
     * reported, or above ecpmServer when nothing is cached. notifyDismiss always follows.
     */
    private static void reportEcpm(AdmobRewardedLoader obj, String adId, double ecpmValue, double ecpmServer) {
        if (ecpmValue > 1e-12) {
            String key = adId + "_" + String.valueOf(4);
            double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (ecpm > 1e-12) {
                if (ecpmValue > ecpm) {
                    obj.reportRevenue(ecpmValue);
                }
            } else {
                if (ecpmValue > ecpmServer) {
                    obj.reportRevenue(ecpmValue);
                }
            }
        }
        obj.notifyDismiss();
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Admob] [激励] 开始调用show，adId："), adId, "third");
        // With no loaded ad or no activity nothing is shown and false is returned.
        if (rewardedAd != null && activity != null){
            try {
                AdapterResponseInfo adapterResponseInfo = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null){
                    adSourceId = adapterResponseInfo.getAdSourceId();
                    adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            AdLogTail.log(new StringBuilder("[Admob] [激励] 开始show，adId："), adId, "third");
            showCount = 0;
            // Always returns true once show is called; show failures arrive later through the
            // content callback.
            rewardedAd.show(activity, new RewardedEarnedHandler(this));
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd3() {
        // 把上一条清空掉
        if (rewardedAd != null) {
            // Clearing the ad makes showInterstitialAd return false until another load succeeds.
            rewardedAd = null;
        }
    }
}

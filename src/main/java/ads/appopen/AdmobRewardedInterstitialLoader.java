/*
 * Adapts the AdMob rewarded interstitial format to the InterstitialAdPlatform contract.
 * onInterstitialEvent picks the ad unit id and posts an InterstitialLoadTask to the main thread.
 * That task's load callback writes the loaded ad, its source ids and the floor eCPM back into the
 * public fields here. showInterstitialAd and the full-screen and paid callbacks then read those
 * fields. reportEcpm is the revenue check the load callback falls back to when no source code is
 * resolved.
 */
package ads.appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import java.util.Map;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import app.dispatch.AdConfigUtil;
import ads.bid.BidInfo;
public final class AdmobRewardedInterstitialLoader extends InterstitialAdPlatform {

    public final String tag = AdmobRewardedInterstitialLoader.class.getSimpleName();

    public String adId = "";

    /**
     * Set by the load callback on success and cleared by the full-screen callback once the ad has
     * shown; showInterstitialAd returns false while it is null.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    /**
     * Stays -1 until a load with a floor above zero stores EcpmRounding.roundToCent of that floor;
     * PaidEventForwarder compares paid values against it.
     */
    public double ecpm = -1;

    public AdmobRewardedInterstitialLoader(AdPlatformListener listener) {
        super(listener);
    }

    @Override
    public void onInterstitialLoaded(String key, BidInfo bidInfo) {

    }

    @Override
    public void onInterstitialEvent(String adId, Map<String, Object> params) {
        // When AdConfigUtil.isTestModeAdnId(lastCode) is true, the fixed unit id in the code
        // replaces the id passed in.
        if (AdConfigUtil.isTestModeAdnId(lastCode)) {
            this.adId = "ca-app-pub-3940256099942544/5354046379";
        } else {
            this.adId = adId;
        }
        // The load runs later on the main looper, and the task reads adId from this field when it
        // runs, not from this call's argument.
        handler.post(new InterstitialLoadTask(AdmobRewardedInterstitialLoader.this, params));
    }

    public static void reportEcpm(AdmobRewardedInterstitialLoader obj, double ecpmValue, double ecpmServer) {
        // For adId "X" the cache key is "X_4". With ecpmValue 2.5 and a cached 3.0 nothing is
        // reported; with no cached value and ecpmServer 2.0, 2.5 is reported. Values at or below
        // 1e-12 skip the check.
        if (ecpmValue > 1e-12) {
            String key = obj.adId + "_" + String.valueOf(4);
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
        // notifyDismiss runs whether or not revenue was reported.
        obj.notifyDismiss();
    }

    @Override
    public boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Admob] [激励式插页] 开始调用show，adId："), adId, "third");

        if (rewardedInterstitialAd != null && activity != null) {
            try {
                // Source ids are refreshed just before showing; if getResponseInfo throws, the
                // catch keeps the ids stored at load.
                AdapterResponseInfo adapterResponseInfo = rewardedInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null){
                    adSourceId = adapterResponseInfo.getAdSourceId();
                    adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            AdLogTail.log(new StringBuilder("[Admob] [激励式插页] 开始show，adId："), adId, "third");
            rewardedInterstitialAd.show(activity, new RewardedInterstitialHandler(this));
            return true;
        }
        return false;
    }

    @Override
    public void loadAd3() {

    }
}

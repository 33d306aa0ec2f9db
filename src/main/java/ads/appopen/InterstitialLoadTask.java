/*
 * Loads one AdMob rewarded interstitial for an AdmobRewardedInterstitialLoader when run on the
 * main looper. run reads the floor parameters and starts the SDK load, with an
 * InterstitialLoadHolder as callback. On success the holder stores the ad and its source ids on
 * the owner and attaches PaidEventForwarder and InterstitialFullScreenCallback; both reach the
 * owner back through holder.task. It then reports the floor and revenue and notifies the owner. On
 * failure it reports the floor and calls notifyError.
 */
package ads.appopen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import java.util.Map;

import ads.core.AppContext;
import ads.ecpm.AdEcpmReporter;

public final class InterstitialLoadTask implements Runnable {

    /**
     * Raw map; "arg_cpm_for_floor" must be a String and "arg_cpm_for_server" a boxed Double,
     * otherwise parsing stops in the catch.
     */
    public final Map params;
    public final AdmobRewardedInterstitialLoader owner;

    public InterstitialLoadTask(AdmobRewardedInterstitialLoader obj, Map p) {
        this.owner = obj;
        this.params = p;
    }

    @Override
    public void run() {
        // owner.adId is read here and again in each callback, so it reflects the field's value at
        // those moments.
        AdLog.d("third", new StringBuilder("[Admob] [激励式插页] 开始加载，adId：").append(this.owner.adId).toString());

        double floorPrice = -1;
        double floorPriceServer = -1;
        String floorPriceStr = "";
        // The floor is in hundredths, so "150" gives 1.5. A ClassCastException on the server value
        // keeps the parsed floor and leaves the server value at -1.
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

        double finalFloorPrice = floorPrice;
        double finalFloorPriceServer = floorPriceServer;
        // The raw floor string, even when empty or unparsable, is what buildRequest receives.
        RewardedInterstitialAd.load(AppContext.getInstance().getContext(), this.owner.adId, AdmobUtils.buildRequest(floorPriceStr).build(),
                new InterstitialLoadHolder(finalFloorPrice, finalFloorPriceServer));
    }

    // 加载回调，task 供付费与全屏回调访问加载器
    final class InterstitialLoadHolder extends RewardedInterstitialAdLoadCallback {

        /**
         * Exposes the enclosing task so the paid and full-screen callbacks can reach the loader as
         * holder.task.owner.
         */
        final InterstitialLoadTask task = InterstitialLoadTask.this;
        private final double finalFloorPrice;
        private final double finalFloorPriceServer;

        InterstitialLoadHolder(double finalFloorPrice, double finalFloorPriceServer) {
            this.finalFloorPrice = finalFloorPrice;
            this.finalFloorPriceServer = finalFloorPriceServer;
        }

        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            AdLogTail.log(new StringBuilder("[Admob] [激励式插页] 加载成功，adId："), InterstitialLoadTask.this.owner.adId, "third");
            InterstitialLoadTask.this.owner.rewardedInterstitialAd = ad;
            // The paid forwarder gets this load's floor, which it uses to decide whether a paid
            // value is reported.
            ad.setOnPaidEventListener(new PaidEventForwarder(this, finalFloorPrice));
            InterstitialLoadTask.this.owner.rewardedInterstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));

            // The floor is reported and stored as the owner's rounded ecpm only when it is
            // positive.
            if (finalFloorPrice > 0) {
                AdEcpmReporter.getInstance().reportLoaded(InterstitialLoadTask.this.owner.adId, finalFloorPrice);
                InterstitialLoadTask.this.owner.ecpm = EcpmRounding.roundToCent(finalFloorPrice);
            }
            try {
                // Any exception here still goes through reportEcpm, so the owner always gets a
                // notify call after a successful load.
                AdapterResponseInfo adapterResponseInfo = InterstitialLoadTask.this.owner.rewardedInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null){
                    InterstitialLoadTask.this.owner.adSourceId = adapterResponseInfo.getAdSourceId();
                    InterstitialLoadTask.this.owner.adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                    int code = AdmobUtils.resolveSourceCode(InterstitialLoadTask.this.owner.adSourceId);
                    // A resolved source code takes the inline revenue check below and then
                    // notifyReward. Otherwise reportEcpm runs the same check and ends with
                    // notifyDismiss.
                    if (code > -1){
                        AdmobRewardedInterstitialLoader loader = InterstitialLoadTask.this.owner;
                        // Example: floor 2.0 and cached 1.5 for adId + "_4" means 2.0 is reported;
                        // with nothing cached, it is reported only if it exceeds the server floor.
                        if (finalFloorPrice > 1e-12) {
                            String key = loader.adId + "_" + String.valueOf(4);
                            double cachedEcpm = AdmobEcpmUtil.getInstance().getEcpm(key);
                            if (cachedEcpm > 1e-12) {
                                if (finalFloorPrice > cachedEcpm) {
                                    loader.reportRevenue(finalFloorPrice);
                                }
                            } else if (finalFloorPrice > finalFloorPriceServer) {
                                loader.reportRevenue(finalFloorPrice);
                            }
                        }
                        loader.notifyReward(code);
                    } else {
                        AdmobRewardedInterstitialLoader.reportEcpm(InterstitialLoadTask.this.owner, finalFloorPrice, finalFloorPriceServer);
                    }
                }else {
                    AdmobRewardedInterstitialLoader.reportEcpm(InterstitialLoadTask.this.owner, finalFloorPrice, finalFloorPriceServer);
                }
            }catch (Exception e){
                e.printStackTrace();
                AdmobRewardedInterstitialLoader.reportEcpm(InterstitialLoadTask.this.owner, finalFloorPrice, finalFloorPriceServer);
            }

        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Failure reporting mirrors the success path and only sends a positive floor.
            if (finalFloorPrice > 0) {
                AdEcpmReporter.getInstance().reportLoadFailed(InterstitialLoadTask.this.owner.adId, finalFloorPrice);
            }
            AdLog.d("third", new StringBuilder("[Admob] [激励式插页] 加载失败，adId：").append(InterstitialLoadTask.this.owner.adId)
                    .append(" code：").append(loadAdError.getCode()).append(" message：").append(loadAdError.toString()).toString());
            // -1001 comes with the SDK error code and the SDK error text.
            InterstitialLoadTask.this.owner.notifyError(-1001
                    , loadAdError.getCode()
                    , new StringBuilder("AdMob no msg,  onAdFailedToLoad errorMsg = ").append(loadAdError.toString()).toString());
        }
    }
}

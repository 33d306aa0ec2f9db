/*
 * Handles each native ad that an AdLoader started by LoadTask delivers: it stores the ad in the
 * adapter, attaches a paid-event listener and records the floor eCPM. It then reads the ad source
 * to choose between notifyReward with the source code and the generic applyEcpm path. All state is
 * read and written directly on the adapter reached through the task.
 */
package ads.appopen;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import ads.ecpm.AdEcpmReporter;

import java.util.UUID;

public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Task that started the load; its adapter field is the instance every result is written to.
     */
    public final AdmobNativeAdapter.LoadTask owner;
    public final double floorEcpm;
    public final double serverEcpm;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdmobNativeAdapter.LoadTask owner = this.owner;
        double floorEcpm = this.floorEcpm;
        double serverEcpm = this.serverEcpm;
        // The first ad becomes the primary one; later ads queue in ads, each with a new UUID.
        if (owner.adapter.nativeAd == null) {
            owner.adapter.nativeAd = nativeAd;
        } else {
            owner.adapter.ads.add(nativeAd);
            owner.adapter.sessionIds.add(UUID.randomUUID());
        }
        nativeAd.setOnPaidEventListener(new RewardedPaidListener(owner, floorEcpm));
        AdLog.d("third", "[Admob] [原生] 加载成功，adId：" + owner.adapter.adId);
        if (floorEcpm > 0) {
            AdEcpmReporter.getInstance().reportLoaded(owner.adapter.adId, floorEcpm);
            owner.adapter.ecpm = EcpmRounding.roundToCent(floorEcpm);
        }
        try {
            // Source ids come from the adapter's primary ad, which is not the delivered ad when
            // this one was queued. A missing response info throws here, and the catch then falls
            // back to applyEcpm.
            AdapterResponseInfo loadedAdapterResponseInfo = owner.adapter.nativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                owner.adapter.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                owner.adapter.adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
                int resolveSourceCode = AdmobUtils.resolveSourceCode(owner.adapter.adSourceId);
                if (resolveSourceCode > -1) {
                    AdmobNativeAdapter adapter = owner.adapter;
                    // Same revenue rule as applyEcpm, but it ends in notifyReward with the source
                    // code instead of notifyDismiss.
                    if (floorEcpm > 1e-12) {
                        String key = adapter.adId + "_" + 4;
                        double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
                        if (ecpm > 1e-12) {
                            if (floorEcpm > ecpm) {
                                adapter.reportRevenue(floorEcpm);
                            }
                        } else if (floorEcpm > serverEcpm) {
                            adapter.reportRevenue(floorEcpm);
                        }
                    }
                    adapter.notifyReward(resolveSourceCode);
                } else {
                    AdmobNativeAdapter.applyEcpm(owner.adapter, floorEcpm, serverEcpm);
                }
            } else {
                AdmobNativeAdapter.applyEcpm(owner.adapter, floorEcpm, serverEcpm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdmobNativeAdapter.applyEcpm(owner.adapter, floorEcpm, serverEcpm);
        }
    }

    public NativeLoadListener(AdmobNativeAdapter.LoadTask loadCallback, double floorEcpm, double serverEcpm) {
        this.owner = loadCallback;
        this.floorEcpm = floorEcpm;
        this.serverEcpm = serverEcpm;
    }
}

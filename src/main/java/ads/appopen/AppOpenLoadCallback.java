package ads.appopen;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import ads.ecpm.AdEcpmReporter;

public final class AppOpenLoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenManager manager;
    public final double cpmFloor;
    public final double cpmServer;

    public AppOpenLoadCallback(AppOpenManager manager, double cpmFloor, double cpmServer) {
        this.manager = manager;
        this.cpmFloor = cpmFloor;
        this.cpmServer = cpmServer;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (cpmFloor > 0) {
            AdEcpmReporter.getInstance()
                    .reportLoadFailed(manager.adId, cpmFloor);
        }
        AdLog.d("third", "[Admob] [开屏] 加载失败，adId：" + manager.adId
                + " code：" + loadAdError.getCode()
                + " message：" + loadAdError.toString());
        manager.notifyError(-1001, loadAdError.getCode(),
                "AdMob no msg,  onAdFailedToLoad errorMsg = " + loadAdError.toString());
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        AdLog.d("third", "[Admob] [开屏] 加载成功，adId：" + manager.adId);
        manager.appOpenAd = appOpenAd;

        appOpenAd.setOnPaidEventListener(
                new AppOpenPaidListener(AppOpenLoadCallback.this, cpmFloor));
        manager.appOpenAd
                .setFullScreenContentCallback(
                        new AppOpenFullScreenCallback(
                        AppOpenLoadCallback.this));

        if (cpmFloor > 0) {
            AdEcpmReporter.getInstance()
                    .reportLoaded(manager.adId, cpmFloor);
            manager.ecpm = EcpmRounding.roundToCent(cpmFloor);
        }

        try {
            // 获取广告响应信息
            AdapterResponseInfo adapterResponseInfo = manager.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null) {
                manager.adSourceId = adapterResponseInfo.getAdSourceId();
                manager.adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                int adSourceFlag = AdmobUtils.resolveSourceCode(manager.adSourceId); //根据sourceId分发adSource
                if (adSourceFlag > -1) {
                    if (cpmFloor > 1e-12) {
                        String adKey = manager.adId + "_" + String.valueOf(4);
                        double cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(adKey);
                        if (cacheEcpm > 1e-12) {
                            if (cpmFloor > cacheEcpm) {
                                manager.reportRevenue(cpmFloor);
                            }
                        } else if (cpmFloor > cpmServer) {
                            manager.reportRevenue(cpmFloor);
                        }
                    }
                    manager.notifyReward(adSourceFlag);
                } else {
                    AppOpenManager.handleLoadFailure(manager, cpmFloor, cpmServer);
                }
            } else {
                AppOpenManager.handleLoadFailure(manager, cpmFloor, cpmServer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppOpenManager.handleLoadFailure(manager, cpmFloor, cpmServer);
        }
    }
}

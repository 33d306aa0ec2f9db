package ads.appopen;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;
import com.jalvator.pages.small.YolkActivity;

import java.util.Map;

import ads.bid.BidInfo;
import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;

import cache.AppOpenAdCache;

import app.dispatch.AdConfigUtil;

import rotation.ActivityClassRotator;

public final class AppOpenManager extends RewardAdPlatform {

    public final String tag = AppOpenManager.class.getSimpleName();
    public AppOpenAd appOpenAd;
    public String adId = "";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int clickCount = 0;
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    public double ecpm = -1;
    public boolean transparentForAdmob = false;

    public AppOpenManager(AdPlatformListener listener) {
        super(listener);
    }

    @Override
    public final void onAdFailed(int type, String key, Map<String, Object> extra) {
        // Google's public test ad unit for app open ads
        if (AdConfigUtil.isTestModeAdnId(lastCode)) {
            adId = "ca-app-pub-3940256099942544/9257395921";
        } else {
            adId = key;
        }
        handler.post(new AppOpenLoadTask(
                this, extra,
                type != 1 ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT));
    }

    @Override
    public final boolean showRewardVideo(@Nullable Activity activity) {
        AdLog.d("third", "[Admob] [开屏] 开始调用show，adId：" + adId);
        if (appOpenAd != null && activity != null) {
            try {
                AdapterResponseInfo adapterResponseInfo = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null) {
                    adSourceId = adapterResponseInfo.getAdSourceId();
                    adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdLog.d("third", "[Admob] [开屏] 开始show，adId：" + adId);
            clickCount = 0;
            if (ecpm < 0 && transparentForAdmob) {
                AppOpenAdCache.pendingAd = appOpenAd;
                //跳转到remote activity并展示
                if (ActivityClassRotator.instance == null) {
                    synchronized (ActivityClassRotator.class) {
                        if (ActivityClassRotator.instance == null) {
                            ActivityClassRotator.instance = new ActivityClassRotator();
                        }
                    }
                }
                ActivityClassRotator rotator = ActivityClassRotator.instance;
                String key = adId;
                Class remoteClass;
                try {
                    // each ad id keeps the activity class it was first given; new ids take the next one in turn
                    if (rotator.assignedClasses.containsKey(key)) {
                        remoteClass = (Class) rotator.assignedClasses.get(key);
                    } else {
                        int index = rotator.assignedClasses.size() % rotator.activityClasses.size();
                        remoteClass = rotator.activityClasses.get(index);
                        rotator.assignedClasses.put(key, remoteClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    remoteClass = YolkActivity.class;
                }
                Intent intent = new Intent(activity, remoteClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            } else {
                appOpenAd.show(activity);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd2() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    @Override
    public final void showRewardAd(String arg, BidInfo bid) {
    }

    public static void handleLoadFailure(AppOpenManager loader, double cpmFloor, double cpmServer) {
        if (cpmFloor > 1e-12) {
            // 上报 cpm floor
            String adKey = loader.adId + "_" + String.valueOf(4);
            double cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(adKey);
            if (cacheEcpm > 1e-12) {
                if (cpmFloor > cacheEcpm) {
                    loader.reportRevenue(cpmFloor);
                }
            } else if (cpmFloor > cpmServer) {
                loader.reportRevenue(cpmFloor);
            }
        }
        loader.notifyDismiss();
    }
}

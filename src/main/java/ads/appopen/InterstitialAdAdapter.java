package ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dispatch.AdConfigUtil;
import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.log.ThrowableLogHelper;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;
import com.jalvator.pages.medium.VermilionActivity;
import ads.core.AppContext;
import ads.ecpm.AdEcpmReporter;
import ads.bid.BidInfo;
import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import un.InterstitialHolder;
import vn.VermilionActivityRouter;

import java.util.Map;

/**
 * Loads an AdMob interstitial and shows it either directly or through a host activity from
 * VermilionActivityRouter.
 */
public final class InterstitialAdAdapter extends InterstitialAdPlatform {

    public final String logTag;

    public InterstitialAd interstitialAd;
    public Handler mainHandler;

    public int clickCount;
    public String adUnitId = "";
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    public double lastEcpm = -1.0d;
    public boolean transparentForAdmob = false;

    public InterstitialAdAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 1);
        this.logTag = InterstitialAdAdapter.class.getSimpleName();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickCount = 0;
    }

    @Override
    public final void loadAd3() {
        if (interstitialAd != null) {
            // Only drops the reference. The stored listeners and callback stay on the ad object.
            interstitialAd = null;
        }
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Admob] [插页] 开始调用show，adId："), this.adUnitId, "third");
        InterstitialAd interstitialAd2 = this.interstitialAd;
        if (interstitialAd2 == null || activity == null) {
            return false;
        }
        try {
            // Source IDs are refreshed before show, since the paid and content callbacks read
            // them. A failure keeps the earlier values.
            AdapterResponseInfo loadedAdapterResponseInfo = interstitialAd2.getResponseInfo().getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                this.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                this.adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogTail.log(new StringBuilder("[Admob] [插页] 开始show，adId："), this.adUnitId, "third");
        // The click limit counts per show.
        this.clickCount = 0;
        // The host activity path needs both the flag and no positive floor on the last load.
        // lastEcpm keeps its value across loads without a floor.
        if (this.lastEcpm < 0.0d && this.transparentForAdmob) {
            // The ad goes through a static holder because the Intent cannot carry it.
            InterstitialHolder._interstitialAd = this.interstitialAd;
            // Lazy creation with double-checked locking, so concurrent callers share one router.
            if (VermilionActivityRouter.instance == null) {
                synchronized (VermilionActivityRouter.class) {
                    if (VermilionActivityRouter.instance == null) {
                        VermilionActivityRouter.instance = new VermilionActivityRouter();
                    }
                }
            }
            VermilionActivityRouter router = VermilionActivityRouter.instance;
            String key = this.adUnitId;
            Class<?> cls;
            // each ad unit keeps the host activity it was first given, handed out in turn
            try {
                if (router.assignedActivities.containsKey(key)) {
                    cls = (Class<?>) router.assignedActivities.get(key);
                } else {
                    // A new unit takes the next class in turn: with 3 units assigned and 2
                    // classes, 3 % 2 = 1. An empty class list divides by zero and falls back to
                    // VermilionActivity below.
                    int index = router.assignedActivities.size() % router.activityClasses.size();
                    cls = router.activityClasses.get(index);
                    router.assignedActivities.put(key, cls);
                }
            } catch (Exception e) {
                e.printStackTrace();
                cls = VermilionActivity.class;
            }
            Intent intent = new Intent(activity, cls);
            // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
            intent.addFlags(65536);
            activity.startActivity(intent);
        } else {
            this.interstitialAd.show(activity);
        }
        return true;
    }

    @Override
    public final void onInterstitialLoaded(String adId, BidInfo bidInfo) {
    }

    @Override
    public final void onInterstitialEvent(String adId, final Map<String, Object> map) {
        // In test mode a fixed unit ID replaces adId for the load and every later log line.
        if (AdConfigUtil.isTestModeAdnId(this.lastCode)) {
            this.adUnitId = "ca-app-pub-3940256099942544/1033173712";
        } else {
            this.adUnitId = adId;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    AdLog.d("third", "[Admob] [插页] 开始加载，adId：" + InterstitialAdAdapter.this.adUnitId);
                    Context context = AppContext.getInstance().getContext();
                    String floorText = "";
                    double serverEcpm = -1.0d;
                    double floorEcpm;
                    // a missing or malformed value keeps -1; later values are then skipped
                    try {
                        InterstitialAdAdapter.this.transparentForAdmob = false;
                        Map<String, Object> params = map;
                        if (params == null) {
                            floorEcpm = -1.0d;
                        } else {
                            floorText = (String) params.get("arg_cpm_for_floor");
                            // The floor arrives in hundredths, so "250" becomes 2.5.
                            floorEcpm = !TextUtils.isEmpty(floorText) ? Double.parseDouble(floorText) / 100.0d : -1.0d;
                            try {
                                // A missing server value fails on unboxing, keeps -1, and skips
                                // reading the transparent flag.
                                serverEcpm = (Double) map.get("arg_cpm_for_server");
                                try {
                                    // A missing flag fails on unboxing, so transparentForAdmob
                                    // stays false for this load.
                                    InterstitialAdAdapter.this.transparentForAdmob = (Boolean) map.get("arg_transparent_for_admob");
                                } catch (Exception ignored) {
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception parseError) {
                        // Any parse failure resets both values to -1. floorText may still hold the
                        // text that failed and is sent in the request.
                        floorEcpm = -1.0d;
                        serverEcpm = -1.0d;
                    }
                    final double cpmFloor = floorEcpm;
                    final double cpmServer = serverEcpm;
                    // The load runs on the main thread. A synchronous exception is reported as
                    // -2006 below.
                    InterstitialAd.load(context, InterstitialAdAdapter.this.adUnitId, AdmobUtils.buildRequest(floorText).build(), new InterstitialAdLoadCallback() {

                        @Override
                        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            if (cpmFloor > 0.0d) {
                                AdEcpmReporter.getInstance().reportLoadFailed(InterstitialAdAdapter.this.adUnitId, cpmFloor);
                            }
                            AdLog.d("third", new StringBuilder("[Admob] [插页] 加载失败，adId：").append(InterstitialAdAdapter.this.adUnitId).append(" code：").append(loadAdError.getCode()).append(" message：").append(loadAdError.toString()).toString());
                            // -1001 marks a load failure, with the SDK error code passed alongside
                            // it.
                            InterstitialAdAdapter.this.notifyError(-1001, loadAdError.getCode(), loadAdError.toString());
                        }

                        @Override
                        public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            AdLogTail.log(new StringBuilder("[Admob] [插页] 加载成功，adId："), InterstitialAdAdapter.this.adUnitId, "third");
                            InterstitialAdAdapter.this.interstitialAd = interstitialAd;
                            // Listeners are attached before any notification below, so paid and
                            // show events are not missed.
                            interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(InterstitialAdAdapter.this, cpmFloor));
                            interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(InterstitialAdAdapter.this));
                            if (cpmFloor > 0.0d) {
                                AdEcpmReporter.getInstance().reportLoaded(InterstitialAdAdapter.this.adUnitId, cpmFloor);
                                // Read by showInterstitialAd and the paid listener. It stays
                                // unchanged when the floor is not positive.
                                InterstitialAdAdapter.this.lastEcpm = EcpmRounding.roundToCent(cpmFloor);
                            }
                            try {
                                AdapterResponseInfo loadedAdapterResponseInfo = InterstitialAdAdapter.this.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                                if (loadedAdapterResponseInfo != null) {
                                    InterstitialAdAdapter.this.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                    InterstitialAdAdapter.this.adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
                                    int resolveSourceCode = AdmobUtils.resolveSourceCode(InterstitialAdAdapter.this.adSourceId);
                                    // A known source gets notifyReward in place of the
                                    // notifyDismiss that reportRevenue ends with.
                                    if (resolveSourceCode > -1) {
                                        InterstitialAdAdapter adapter = InterstitialAdAdapter.this;
                                        if (cpmFloor > 1.0E-12d) {
                                            String key = adapter.adUnitId + "_" + String.valueOf(4);
                                            double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
                                            if (ecpm > 1.0E-12d) {
                                                if (cpmFloor > ecpm) {
                                                    adapter.reportRevenue(cpmFloor);
                                                }
                                            } else if (cpmFloor > cpmServer) {
                                                adapter.reportRevenue(cpmFloor);
                                            }
                                        }
                                        adapter.notifyReward(resolveSourceCode);
                                    } else {
                                        InterstitialAdAdapter.reportRevenue(InterstitialAdAdapter.this, cpmFloor, cpmServer);
                                    }
                                } else {
                                    InterstitialAdAdapter.reportRevenue(InterstitialAdAdapter.this, cpmFloor, cpmServer);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                InterstitialAdAdapter.reportRevenue(InterstitialAdAdapter.this, cpmFloor, cpmServer);
                            }
                        }
                    });
                } catch (Exception loadError) {
                    StringBuilder builder = new StringBuilder("[Admob] [插页] 加载失败，adId：");
                    AdFailureMessage.appendIdAndCode(builder, InterstitialAdAdapter.this.adUnitId, " code：", -2006, " message：");
                    AdLog.d("third", builder.append(ThrowableLogHelper.exception(loadError)).toString());
                    InterstitialAdAdapter.this.notifyError(-2006, 0, new StringBuilder("load interstitial exception, platformId = 4error : ").append(ThrowableLogHelper.exception(loadError)).toString());
                }
            }
        });
    }

    // Reports the floor price when it beats the cached eCPM, or the server price when none is cached.
    public static void reportRevenue(InterstitialAdAdapter interstitialAdAdapter, double floorEcpm, double serverEcpm) {
        // With floor 2.5 and cached 2.0, 2.5 is reported. With nothing cached, 2.5 is reported
        // only when it beats the server value, -1 by default.
        if (floorEcpm > 1.0E-12d) {
            String key = interstitialAdAdapter.adUnitId + "_" + String.valueOf(4);
            double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (ecpm > 1.0E-12d) {
                if (floorEcpm > ecpm) {
                    interstitialAdAdapter.reportRevenue(floorEcpm);
                }
            } else if (floorEcpm > serverEcpm) {
                interstitialAdAdapter.reportRevenue(floorEcpm);
            }
        }
        // Runs whether or not revenue was reported.
        interstitialAdAdapter.notifyDismiss();
    }
}

package ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dispatch.AdConfigUtil;
import ads.util.AdLogTail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.log.ThrowableLogHelper;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;
import ads.core.AppContext;
import ads.ecpm.AdEcpmReporter;
import ads.bid.BidInfo;
import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import java.util.Map;
import java.util.Objects;

/**
 * Shows an AdMob AdView as a banner. The AdView is built and loaded on the main thread, and an
 * impression that arrives before showBanner is held until showBanner runs.
 */
public final class BannerAdAdapter extends InterstitialAdPlatform {

    public AdView adView;
    public Handler mainHandler;
    public boolean showCalled;
    public boolean impressionPending;
    public int bannerType = -1;
    public String adUnitId = "";
    public String adSourceId = "";
    public String adSourceInstanceId = "";
    public double lastEcpm = -1.0d;

    /** The load task posted to the main thread; its paid-event forwarder reads the adapter through it. */
    public abstract class Callback implements Runnable {
        public final BannerAdAdapter adapter = BannerAdAdapter.this;
    }

    public BannerAdAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 0);
        // AdView is a View, so it is created, sized and loaded only inside tasks posted to this
        // main-looper handler.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadAd3() {
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
            this.adView = null;
            // Clearing showCalled makes the next impression wait for a new showBanner call.
            this.showCalled = false;
        }
    }

    @Override
    public final void showInterstitial(String adId, int adType, BidInfo bidInfo, @NonNull Map<String, Object> map) {
    }

    @Override
    public final void onInterstitialFailed(String adId, final int adType, @NonNull final Map<String, Object> map) {
        final boolean inlineAdaptive;
        // In test mode a fixed unit ID replaces adId, and every later log line and eCPM key uses
        // that replacement.
        if (AdConfigUtil.isTestModeAdnId(this.lastCode)) {
            this.adUnitId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            this.adUnitId = adId;
        }
        // Only an Integer 40101 selects the inline adaptive size. Under Objects.equals, a Long or
        // String 40101 does not match.
        if (Objects.equals(map.get("arg_ad_banner_style"), 40101)) {
            inlineAdaptive = true;
        } else {
            inlineAdaptive = false;
        }
        this.mainHandler.post(new Callback() {
            @Override
            public final void run() {
                BannerAdAdapter bannerAdAdapter = BannerAdAdapter.this;
                // Reset before the new load, so an impression from this AdView waits for its own
                // showBanner call.
                bannerAdAdapter.showCalled = false;
                Context context = AppContext.getInstance().getContext();
                AdView adView = new AdView(context);
                bannerAdAdapter.adView = adView;
                bannerAdAdapter.bannerType = adType;
                if (inlineAdaptive) {
                    // Full screen width in dp, with the height capped at 250 dp.
                    adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(BannerAdAdapter.getScreenWidthDp(context), 250));
                } else if (adType == 1002) {
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                } else {
                    // Anchored adaptive size for the current orientation, sized to the full screen
                    // width in dp.
                    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, BannerAdAdapter.getScreenWidthDp(context)));
                }
                adView.setAdUnitId(bannerAdAdapter.adUnitId);
                String floorText = "";
                double floorEcpm = -1.0d;
                double serverEcpm;
                // a missing or malformed value keeps -1 and leaves the values read before it
                try {
                    Map<String, Object> params = map;
                    if (params == null) {
                        serverEcpm = -1.0d;
                    } else {
                        floorText = (String) params.get("arg_cpm_for_floor");
                        if (!TextUtils.isEmpty(floorText)) {
                            // The floor arrives in hundredths, so "250" becomes 2.5. The raw text
                            // is still what goes into the ad request.
                            floorEcpm = Double.parseDouble(floorText) / 100.0d;
                        } else {
                            floorEcpm = -1.0d;
                        }
                        // A missing server value fails on unboxing and ends up as -1.
                        serverEcpm = (Double) map.get("arg_cpm_for_server");
                    }
                } catch (Exception e) {
                    serverEcpm = -1.0d;
                }
                // Copied into finals for the listeners. Each load keeps its own floor and server
                // pair.
                final double cpmFloor = floorEcpm;
                final double cpmServer = serverEcpm;
                adView.setAdListener(new AdListener() {

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A floor of -1 or 0 means none was set, so nothing reaches the eCPM
                        // reporter.
                        if (cpmFloor > 0.0d) {
                            AdEcpmReporter.getInstance().reportLoadFailed(BannerAdAdapter.this.adUnitId, cpmFloor);
                        }
                        AdLog.d("third", new StringBuilder("[Admob] [Banner] 加载失败，adId：").append(BannerAdAdapter.this.adUnitId).append(" code：").append(loadAdError.getCode()).append(" message：").append(loadAdError.toString()).toString());
                        BannerAdAdapter.this.notifyError(-1001, loadAdError.getCode(), new StringBuilder("AdMob no msg, BannerAd Load Fail, errorMsg = ").append(loadAdError.toString()).toString());
                    }

                    @Override
                    public final void onAdImpression() {
                        BannerAdAdapter bannerAdAdapter2 = BannerAdAdapter.this;
                        // Reported here only after showBanner. Otherwise showBanner sends the same
                        // notification from the flag.
                        if (bannerAdAdapter2.showCalled) {
                            AdLogTail.log(new StringBuilder("[Admob] [Banner] show成功，adId："), BannerAdAdapter.this.adUnitId, "third");
                            int resolveSourceCode = AdmobUtils.resolveSourceCode(BannerAdAdapter.this.adSourceId);
                            if (resolveSourceCode > -1) {
                                BannerAdAdapter.this.notifyAdCount(resolveSourceCode);
                            } else {
                                BannerAdAdapter.this.notifyImpression();
                            }
                        } else {
                            // reported once showBanner is called
                            bannerAdAdapter2.impressionPending = true;
                        }
                    }

                    @Override
                    public final void onAdLoaded() {
                        AdLogTail.log(new StringBuilder("[Admob] [Banner] 加载成功，adId："), BannerAdAdapter.this.adUnitId, "third");
                        if (cpmFloor > 0.0d) {
                            AdEcpmReporter.getInstance().reportLoaded(BannerAdAdapter.this.adUnitId, cpmFloor);
                            // lastEcpm stays -1 unless a load had a positive floor. The paid
                            // listener compares against it.
                            BannerAdAdapter.this.lastEcpm = EcpmRounding.roundToCent(cpmFloor);
                        }
                        try {
                            // Source IDs are taken from the network that filled this request. A
                            // missing response or any exception falls back to the plain revenue
                            // path.
                            AdapterResponseInfo loadedAdapterResponseInfo = BannerAdAdapter.this.adView.getResponseInfo().getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                BannerAdAdapter.this.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                BannerAdAdapter.this.adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
                                int resolveSourceCode = AdmobUtils.resolveSourceCode(BannerAdAdapter.this.adSourceId);
                                // A known source gets notifyReward in place of the notifyDismiss
                                // that reportRevenue ends with. The revenue checks are the same.
                                if (resolveSourceCode > -1) {
                                    BannerAdAdapter adapter = BannerAdAdapter.this;
                                    // 1e-12 serves as zero, so the -1 default counts as no floor.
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
                                    BannerAdAdapter.reportRevenue(BannerAdAdapter.this, cpmFloor, cpmServer);
                                }
                            } else {
                                BannerAdAdapter.reportRevenue(BannerAdAdapter.this, cpmFloor, cpmServer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BannerAdAdapter.reportRevenue(BannerAdAdapter.this, cpmFloor, cpmServer);
                        }
                    }

                    @Override
                    public final void onAdOpened() {
                        AdLogTail.log(new StringBuilder("[Admob] [Banner] 点击，adId："), BannerAdAdapter.this.adUnitId, "third");
                        int resolveSourceCode = AdmobUtils.resolveSourceCode(BannerAdAdapter.this.adSourceId);
                        if (resolveSourceCode > -1) {
                            BannerAdAdapter.this.notifyLoadFailed(resolveSourceCode);
                        } else {
                            BannerAdAdapter.this.notifyReady();
                        }
                    }

                    @Override
                    public final void onAdClosed() {
                        AdLogTail.log(new StringBuilder("[Admob] [Banner] 关闭，adId："), BannerAdAdapter.this.adUnitId, "third");
                        BannerAdAdapter.this.notifyClose();
                    }
                });
                // Paid events carry the floor parsed for this load.
                adView.setOnPaidEventListener(new AppOpenPaidForwarder(this, floorEcpm));
                try {
                    AdLog.d("third", "[Admob] [Banner] 开始加载，adId：" + bannerAdAdapter.adUnitId);
                    adView.loadAd(AdmobUtils.buildRequest(floorText).build());
                } catch (Throwable th) {
                    // A throwing loadAd is reported as -2006. The nested catch keeps a failure
                    // while logging or notifying from escaping the posted task.
                    try {
                        AdLog.d("third", "[Admob] [Banner] 加载失败，adId：" + bannerAdAdapter.adUnitId + " code：-2006 message：" + ThrowableLogHelper.exception(th));
                        BannerAdAdapter.this.notifyError(-2006, 0, "load banner exception, platformId = 4error : " + ThrowableLogHelper.exception(th));
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    @Override
    public final boolean showNativeAd(ViewGroup viewGroup) {
        AdLogTail.log(new StringBuilder("[Admob] [Banner] 开始调用show，adId："), this.adUnitId, "third");
        // Set even when no AdView exists yet. The next load resets it.
        this.showCalled = true;
        AdView adView = this.adView;
        if (adView == null) {
            return false;
        }
        try {
            // Refreshes the source IDs that the impression path below uses. A failure keeps the
            // previous values.
            if (adView.getResponseInfo() != null) {
                AdapterResponseInfo loadedAdapterResponseInfo = this.adView.getResponseInfo().getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo != null) {
                    this.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                    this.adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Afterwards the container holds only this banner.
        viewGroup.removeAllViews();
        if (this.bannerType == 1002) {
            // Matches the medium rectangle size chosen at load.
            viewGroup.addView(this.adView, AdConfigUtil.dpToPx(300.0f), AdConfigUtil.dpToPx(250.0f));
        } else {
            viewGroup.addView(this.adView);
        }
        AdLogTail.log(new StringBuilder("[Admob] [Banner] 开始show，直接回调show成功，adId："), this.adUnitId, "third");
        // Sends the impression that arrived before show.
        if (this.impressionPending) {
            this.impressionPending = false;
            int resolveSourceCode = AdmobUtils.resolveSourceCode(this.adSourceId);
            if (resolveSourceCode > -1) {
                notifyAdCount(resolveSourceCode);
            } else {
                notifyImpression();
            }
        }
        return true;
    }

    // Reports the floor price when it beats the cached eCPM, or the server price when none is cached.
    public static void reportRevenue(BannerAdAdapter bannerAdAdapter, double floorEcpm, double serverEcpm) {
        // With floor 2.5 and cached 2.0, 2.5 is reported; with cached 3.0, nothing is. With
        // nothing cached, 2.5 is reported only when it beats the server value, and it always beats
        // the -1 default.
        if (floorEcpm > 1.0E-12d) {
            // Cache key is the unit ID plus "_4", the same platform id as in the load error text.
            String key = bannerAdAdapter.adUnitId + "_" + String.valueOf(4);
            double ecpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (ecpm > 1.0E-12d) {
                if (floorEcpm > ecpm) {
                    bannerAdAdapter.reportRevenue(floorEcpm);
                }
            } else if (floorEcpm > serverEcpm) {
                bannerAdAdapter.reportRevenue(floorEcpm);
            }
        }
        // Runs whether or not revenue was reported.
        bannerAdAdapter.notifyDismiss();
    }

    public static int getScreenWidthDp(Context context) {
        // "window" is Context.WINDOW_SERVICE. Without a WindowManager the resource metrics supply
        // the width.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        // The cast drops the fraction: 1080 px at density 2.625 gives 411.4, so 411 dp.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }
}

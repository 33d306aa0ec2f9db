package adrequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ads.config.AdConfigHolder;
import ads.model.AdPaid;
import ads.platform.AdPlatformDelegate;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;
import mediation.AdPlatformAdapter;
import mediation.AdapterFactory;

/**
 * A cache item that loads its instance on the instance's network through the platform adapter
 * (the format from the instance's ad type: 1 banner, 2 interstitial, 3 rewarded, 4 native,
 * 5 app open, as OptAd numbers them) and reports the outcome to its load listener.
 */
public final class AdRequestImpl extends AdCacheItem<AdPlatformDelegate> implements ExpiringAdPlatformListener {
    public final Context context;
    public final String pid;
    public final String placementId;
    public final UUID sessionId;
    public boolean settled;
    /** A network that answers nothing within this time fails the load (the round waits on every load). */
    public static long loadTimeoutMillis = 30_000L;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdRequestImpl(Context context, String pid, String placementId, OptAdInfoInner adInfo, UUID sessionId) {
        super(adInfo);
        this.context = context;
        this.pid = pid;
        this.placementId = placementId;
        this.sessionId = sessionId;
    }

    @Override
    public void load(Map<String, Object> extras) {
        adInfo.setPlacementId(placementId);
        int platformId = adInfo.getPlatformId();
        if (!AdConfigHolder.getInstance().isPlatformInit(platformId)) {
            onAdError(-2004, 0, "load, platform no init platformId = " + platformId);
            return;
        }
        AdPlatformAdapter adapter = AdapterFactory.getAdapter(platformId);
        if (adapter == null) {
            onAdError(-2007, 0, "load, platform no find platformId = " + platformId);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        params.put("arg_ad_data_info", adInfo);
        String adId = adInfo.getAdId();
        // A bid that is not the network's own client-side bid loads with its payload.
        boolean withBid = adInfo.getBidInfo() != null && !adInfo.getBidInfo().bidding;
        mainHandler.postDelayed(() -> onAdError(OptAdErrorEnum.ERROR_LOAD_TIME_OUT.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_TIME_OUT.getMsg()), loadTimeoutMillis);
        try {
            // The adapter's create methods are named off by one format, as OptAd uses them.
            switch (adInfo.getAdType()) {
                case 1: {
                    InterstitialAdPlatform banner = adapter.createRewardVideo(this);
                    ad = banner;
                    // -1 asks the banner for its default size.
                    banner.onInterstitialFailed(adId, -1, params);
                    break;
                }
                case 2:
                case 3: {
                    InterstitialAdPlatform fullScreen = adInfo.getAdType() == 2 ? adapter.createBanner(this) : adapter.createSplash(this);
                    ad = fullScreen;
                    if (withBid) {
                        fullScreen.onInterstitialLoaded(adId, adInfo.getBidInfo());
                    } else {
                        fullScreen.onInterstitialEvent(adId, params);
                    }
                    break;
                }
                case 4: {
                    RewardAdPlatform nativeAd = adapter.createNative(this);
                    ad = nativeAd;
                    if (withBid) {
                        nativeAd.onAdLoaded2(adId, adInfo.getBidInfo());
                    } else {
                        nativeAd.onRewardEvent(adId, params);
                    }
                    break;
                }
                default: {
                    RewardAdPlatform appOpen = adapter.createInterstitial(this);
                    ad = appOpen;
                    appOpen.onAdFailed(1, adId, params);
                    break;
                }
            }
            if (ad == null) {
                onAdError(-2006, 0, "load, no ad of type " + adInfo.getAdType() + " on platformId = " + platformId);
            }
        } catch (Throwable e) {
            onAdError(-2006, 0, "load exception, platformId = " + platformId + " error : " + e);
        }
    }

    // The networks report a finished load through notifyDismiss (onDismiss), the impression
    // through onImpression and a click through notifyReady (onAdShown), as OptAd reads them.

    @Override
    public void onDismiss(@Nullable AdPaid adPaid) {
        if (settled) {
            return;
        }
        settled = true;
        loaded = true;
        if (loadListener != null) {
            loadListener.onAdLoaded();
            loadListener.onAdPaid(adInfo);
        }
    }

    @Override
    public void onAdError(int code, int thirdCode, String msg) {
        if (settled) {
            return;
        }
        settled = true;
        if (loadListener != null) {
            loadListener.onAdError(code, thirdCode, msg);
        }
    }

    @Override
    public void onLoadFailed(int code) {
        onAdError(code, 0, "");
    }

    @Override
    public void onImpression() {
        if (loadListener != null) {
            loadListener.onAdShowed();
            loadListener.onAdImpression();
        }
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        if (loadListener != null) {
            loadListener.onAdDismissed();
        }
    }

    @Override
    public void onShowError(int code, int thirdCode, String msg) {
    }

    @Override
    public void onShowFailed(int code) {
    }

    @Override
    public void onReward(int amount) {
        if (loadListener != null) {
            loadListener.onAdCompleted();
        }
    }

    @Override
    public void onPaid(AdPaid adPaid) {
        if (adPaid != null) {
            adInfo.setRealEcpm(adPaid.paidValue);
        }
        if (loadListener != null) {
            loadListener.onAdRevenue(adInfo);
        }
    }

    @Override
    public void onAdCount(int count) {
    }

    @Override
    public void onRevenue(double revenue) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onExpired() {
        expired = true;
    }
}

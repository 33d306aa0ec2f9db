package adrequest;

import android.content.Context;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optActualAd.ad.ActualAd;
import com.jalvator.ads.optActualAd.ad.ActualAdInterstitial;
import com.jalvator.ads.optActualAd.ad.ActualAdNative;
import com.jalvator.ads.optActualAd.ad.ActualAdRewarded;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ads.model.AdPaid;
import listener.CitySearchResultCoroutine;

/**
 * A cache item that loads its instance through the platform ad of the instance's ad type
 * (2 interstitial, 3 native, 4 rewarded, as the ActualAd subclasses number them) and reports the
 * outcome to its load listener.
 */
public final class AdRequestImpl extends AdCacheItem<ActualAd> {
    public final Context context;
    public final String pid;
    public final String placementId;
    public final UUID sessionId;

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
        ActualAd created = create(adInfo.getAdType(), adInfo.getPlatformId(), adInfo.getAdId(), new Events());
        if (created == null) {
            if (loadListener != null) {
                loadListener.onAdError(-2007, 0, "no ad of type " + adInfo.getAdType() + " for placement " + placementId);
            }
            return;
        }
        created.adInfo = adInfo;
        created.publicAdInfo.setValueFromInner(adInfo);
        created.logTag = placementId;
        ad = created;
        // ActualAd counts a success as a real load only while it is loading (state 2).
        created.state = 2;
        created.loadStartTime = System.nanoTime();
        HashMap<String, Object> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        params.put("arg_ad_data_info", adInfo);
        // ActualAd's show(params) starts the platform load.
        created.show(params);
    }

    private static ActualAd create(int adType, int platformId, String adId, CitySearchResultCoroutine events) {
        switch (adType) {
            case 2:
                return new ActualAdInterstitial(platformId, adId, events);
            case 3:
                return new ActualAdNative(platformId, adId, events);
            case 4:
                return new ActualAdRewarded(platformId, adId, events);
            default:
                return null;
        }
    }

    /** Hands the platform ad's events on to the cache's listener. */
    private final class Events implements CitySearchResultCoroutine {
        @Override
        public void onLoaded(int adType, ActualAd loaded) {
            if (loadListener != null) {
                loadListener.onAdLoaded();
                loadListener.onAdPaid(adInfo);
            }
        }

        @Override
        public void onCached() {
            onLoaded(adInfo.getAdType(), ad);
        }

        @Override
        public void onLoadFailed(int adType, int errorCode, int thirdCode, String errorMsg) {
            if (loadListener != null) {
                loadListener.onAdError(errorCode, thirdCode, errorMsg);
            }
        }

        @Override
        public void onShowSuccess(int adType, ActualAd shown) {
            if (loadListener != null) {
                loadListener.onAdShowed();
                loadListener.onAdImpression();
            }
        }

        @Override
        public void onShowFailed(int adType, int errorCode, int thirdCode, String errorMsg, ActualAd shown) {
        }

        @Override
        public void onClicked(int adType, ActualAd clicked) {
        }

        @Override
        public void onClosed(int adType, ActualAd closed) {
            if (loadListener != null) {
                loadListener.onAdDismissed();
            }
        }

        @Override
        public void onAdEvent(int adType, int event, ActualAd source) {
        }

        @Override
        public void onPaid(AdPaid adPaid, ActualAd paid) {
            if (loadListener != null) {
                loadListener.onAdRevenue(adInfo);
            }
        }

        @Override
        public void onEcpmEstimated(double ecpm) {
            adInfo.setRealEcpm(ecpm);
        }

        @Override
        public void onEcpmUpdated() {
        }

        @Override
        public void onExpired(ActualAd expired) {
        }
    }
}

package adrequest;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optActualAd.ad.ActualAd;

import java.util.Map;

import app.ads2.AdEventListener;

/**
 * One ad of a placement's cache: the instance it was loaded for, the platform ad once created,
 * and the listener its load reports to.
 */
public abstract class AdCacheItem<A extends ActualAd> {
    public final OptAdInfoInner adInfo;
    public A ad;
    /** Whether the item came from a bid (isCacheFull and hasDuplicateNonBid tell them apart). */
    public boolean isBid;
    public AdEventListener loadListener;
    /** The weighted ecpm the cache ranks by; unset (-1) means the instance's own ecpm. */
    public double weightEcpm = -1;

    public AdCacheItem(OptAdInfoInner adInfo) {
        this.adInfo = adInfo;
    }

    public double getEcpm() {
        return weightEcpm >= 0 ? weightEcpm : adInfo.getEcpm();
    }

    public void setWeightEcpm(double weightEcpm) {
        this.weightEcpm = weightEcpm;
    }

    /** Whether the ad has loaded and has not expired (an expired ad is destroyed by the check). */
    public boolean isUsable() {
        return ad != null && ad.isLoaded() && !ad.checkExpired();
    }

    /** Starts loading; the result goes to loadListener. */
    public abstract void load(Map<String, Object> extras);
}

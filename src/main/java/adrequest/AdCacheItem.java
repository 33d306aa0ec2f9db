package adrequest;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;

import java.util.Map;

import app.ads2.AdEventListener;

/**
 * One ad of a placement's cache: the instance it was loaded for, the platform ad once created,
 * and the listener its load reports to.
 */
public abstract class AdCacheItem<A> {
    public final OptAdInfoInner adInfo;
    public A ad;
    /** Whether the item came from a bid (isCacheFull and hasDuplicateNonBid tell them apart). */
    public boolean isBid;
    public AdEventListener loadListener;
    /** The weighted ecpm the cache ranks by; unset (-1) means the instance's own ecpm. */
    public double weightEcpm = -1;
    public volatile boolean loaded;
    public volatile boolean expired;

    public AdCacheItem(OptAdInfoInner adInfo) {
        this.adInfo = adInfo;
    }

    public double getEcpm() {
        return weightEcpm >= 0 ? weightEcpm : adInfo.getEcpm();
    }

    public void setWeightEcpm(double weightEcpm) {
        this.weightEcpm = weightEcpm;
    }

    /** Whether the ad has loaded and the network has not expired it. */
    public boolean isUsable() {
        return ad != null && loaded && !expired;
    }

    /** What the app is told about this ad. */
    public OptAdInfo toOptAdInfo() {
        OptAdInfo info = new OptAdInfo();
        info.setValueFromInner(adInfo);
        return info;
    }

    /** Starts loading; the result goes to loadListener. */
    public abstract void load(Map<String, Object> extras);
}

/*
 * Turns the shared AbstractAdCache machinery into a loader for the ad unit id passed to the
 * constructor. A loadAd call stores the auto-load flag and the listener and then calls
 * startWork(false), and stopAutoLoad undoes the flag before stopWork. Items are created as
 * AdRequestImpl instances, and the extra and completion methods forward unchanged to the base
 * class.
 */
package ads.loader;

import android.content.Context;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

import ads.cache.loader.AbstractAdCache;
import ads.cache.loader.AdLoadController;

import adcache.AdCacheStore;

import adsettings.AdSettingsProvider;

import adrequest.AdCacheItem;
import adrequest.AdRequestImpl;

/**
 * Interstitial loader built on AbstractAdCache. The cache store is fetched from AdSettingsProvider
 * on each call rather than held here.
 */
public final class InterstitialAdLoader2 extends AbstractAdCache implements AdLoadController {

    @Override
    public final void loadAd(boolean autoLoad, OptAdLoadListener optAdLoadListener) {
        // stopAutoLoad sets this back to false, so it only stays true between an automatic loadAd
        // and the next stop.
        this.startedInternally = autoLoad;
        this.loadListener = optAdLoadListener;
        startWork(false);
    }

    @Override
    public final OptAdLoadListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    public final AdCacheStore getCacheStore() {
        return AdSettingsProvider.getCacheStore();
    }

    @Override
    public final void stopAutoLoad() {
        this.startedInternally = false;
        stopWork();
    }

    @Override
    public final int getStrategyMode() {
        return AbstractAdCache.STRATEGY_MODE;
    }

    @Override
    public final AdCacheItem createAd(Context context, String adUnitId, String placementId, OptAdInfoInner optAdInfoInner) {
        // The request is stamped with the sessionId the loader holds at the time of creation.
        return new AdRequestImpl(context, adUnitId, placementId, optAdInfoInner, this.sessionId);
    }

    @Override
    public final void putExtra(String key, Object value) {
        super.putExtra(key, value);
    }

    @Override
    public final boolean isLoadComplete() {
        return super.isLoadComplete();
    }

    public InterstitialAdLoader2(String adUnitId) {
        super(adUnitId);
    }
}

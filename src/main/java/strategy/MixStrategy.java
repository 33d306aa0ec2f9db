package strategy;

import android.content.Context;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

import adcache.AdCacheStore;
import adrequest.AdCacheItem;
import adrequest.AdRequestImpl;
import ads.cache.loader.AbstractAdCache;
import ads.cache.loader.AdLoadController;
import adsettings.AdSettingsProvider;

/**
 * The loader of a placement whose rule asks for the mix strategy: the placement cache's parallel
 * and serial rounds over bids and waterfall instances, for any ad type (the cache item loads the
 * instance's own type).
 */
public class MixStrategy extends AbstractAdCache implements AdLoadController {

    public MixStrategy(String placementId) {
        super(placementId);
    }

    @Override
    public final void loadAd(boolean autoLoad, OptAdLoadListener listener) {
        this.startedInternally = autoLoad;
        this.loadListener = listener;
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
    public int getStrategyMode() {
        return AbstractAdCache.STRATEGY_MODE;
    }

    @Override
    public final AdCacheItem createAd(Context context, String pid, String placementId, OptAdInfoInner info) {
        return new AdRequestImpl(context, pid, placementId, info, this.sessionId);
    }
}

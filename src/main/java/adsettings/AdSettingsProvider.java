package adsettings;

import adcache.AdCacheStore;

/**
 * Hands the loaders the one process-wide cache of loaded ads.
 */
public final class AdSettingsProvider {
    private static final AdCacheStore CACHE_STORE = new AdCacheStore();

    private AdSettingsProvider() {
    }

    public static AdCacheStore getCacheStore() {
        return CACHE_STORE;
    }
}

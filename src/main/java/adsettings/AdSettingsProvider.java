package adsettings;

import adcache.AdCacheStore;
import adloader.AdManager;

/**
 * Hands the loaders the one process-wide cache of loaded ads (adloader.AdManager).
 */
public final class AdSettingsProvider {
    private AdSettingsProvider() {
    }

    public static AdCacheStore getCacheStore() {
        return AdManager.getInstance();
    }
}

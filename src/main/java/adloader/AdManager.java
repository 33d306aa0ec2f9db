package adloader;

import adcache.AdCacheStore;
import adrequest.AdCacheItem;

/**
 * Process-wide store of loaded ads (cache items), created lazily on first use.
 */
public final class AdManager
        extends AdCacheStore<AdCacheItem<?>> {
    public static volatile AdManager instance;

    /**
     * Double-checked locking relies on the volatile field so other threads see a fully built
     * instance.
     */
    public static AdManager getInstance() {
        if (instance == null) synchronized (AdManager.class) {
            if (instance == null) instance = new AdManager();
        }
        return instance;
    }
}

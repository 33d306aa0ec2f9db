package adloader;

import cache.AdCacheStore;
import data.AdData;

/**
 * Process-wide store of AdData, created lazily on first use.
 */
public final class AdManager
        extends AdCacheStore<AdData> {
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

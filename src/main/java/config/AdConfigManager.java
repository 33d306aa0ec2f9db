package config;

import android.util.SparseArray;

import ads.platform.AdPlatform;

/**
 * The ad platforms the SDK knows, by platform id.
 */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final SparseArray<AdPlatform> platforms = new SparseArray<>();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void register(AdPlatform platform) {
        synchronized (platforms) {
            platforms.put(platform.getAdPlatformId(), platform);
        }
    }

    /** Starts every registered platform's SDK (each answers its own init; a started one is left as it is). */
    public void initAll() {
        synchronized (platforms) {
            for (int i = 0; i < platforms.size(); i++) {
                platforms.valueAt(i).init(null);
            }
        }
    }

    public AdPlatform getPlatform(int platformId) {
        synchronized (platforms) {
            return platforms.get(platformId);
        }
    }
}

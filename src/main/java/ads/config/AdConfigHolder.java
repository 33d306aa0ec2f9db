package ads.config;

import com.jalvator.ads.optAdApi.config.OptAdSdkConfig;

import ads.platform.AdPlatform;
import config.AdConfigManager;

/**
 * Holds the configuration the ad SDK was started with.
 */
public final class AdConfigHolder {
    private static final AdConfigHolder INSTANCE = new AdConfigHolder();

    public OptAdSdkConfig config = new OptAdSdkConfig();

    private AdConfigHolder() {
    }

    public static AdConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Whether the platform with this id is known and finished its init. */
    public boolean isPlatformInit(int platformId) {
        AdPlatform platform = AdConfigManager.getInstance().getPlatform(platformId);
        return platform != null && platform.isInitSucceed();
    }
}

package ads.config;

import com.jalvator.ads.optAdApi.config.OptAdSdkConfig;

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
}

package ads.config;

import com.jalvator.ads.optAdApi.OptAdSdk;
import com.jalvator.ads.optAdApi.config.OptAdSdkConfig;

import android.content.pm.ApplicationInfo;

import ads.core.AppContext;
import ads.platform.AdPlatform;
import config.AdConfigManager;

/**
 * Holds the configuration the ad SDK was started with.
 */
public final class AdConfigHolder {
    private static final AdConfigHolder INSTANCE = new AdConfigHolder();

    public OptAdSdkConfig config = new OptAdSdkConfig();
    public final AppDepends appDepends = new AppDepends();

    private AdConfigHolder() {
    }

    public static AdConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Whether video ads play muted; nothing sets it, so they play with sound. */
    public boolean mute;

    public boolean isMute() {
        return mute;
    }

    /** Whether the SDK was started (OptAdSdk.init); loaders are touched only then. */
    public boolean isSdkEnabled() {
        return OptAdSdk.isInitialize();
    }

    /** Clicks in one show of an AdMob full-screen ad after which it is closed (0 or less: never). */
    public int getAdmobClickLimit() {
        return config == null ? 0 : config.getAdmobClickLimitCount();
    }

    /** Whether the platform with this id is known and finished its init. */
    public boolean isPlatformInit(int platformId) {
        AdPlatform platform = AdConfigManager.getInstance().getPlatform(platformId);
        return platform != null && platform.isInitSucceed();
    }

    /** What the SDK reads from the app it runs in. */
    public static final class AppDepends {
        /** Whether the app was built debuggable. */
        public boolean isDebug() {
            android.content.Context context = AppContext.getInstance().getContext();
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}

package cache;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Hands an app-open ad to the host activity that shows it (an Intent can't carry it).
 */
public final class AppOpenAdCache {
    public static volatile AppOpenAd pendingAd;

    private AppOpenAdCache() {
    }
}

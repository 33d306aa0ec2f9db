package ads.util;

import com.jalvator.ads.optAdApi.bean.OptAdPlatform;

/**
 * The platform name an ad network is told in bid win and loss notices.
 */
public final class AdPlatformNames {
    private AdPlatformNames() {
    }

    public static String nameOf(int platformId) {
        return OptAdPlatform.getPlatFormName(platformId);
    }
}

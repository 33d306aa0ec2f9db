package ads.cache.loader;

import com.jalvator.ads.admanager.log.AdLog;

/**
 * Shared tail of the ad cache's log lines: appends the loader tag and the text to the started
 * message and logs it under the tag.
 */
public final class AdCacheLogTail {
    private AdCacheLogTail() {
    }

    public static void log(StringBuilder message, Object loaderTag, String text, String tag) {
        AdLog.d(tag, message.append(loaderTag).append(text).toString());
    }
}

package ads.util;

import com.jalvator.ads.admanager.log.AdLog;

/**
 * Shared tail of the ad loaders' log lines: appends the value to the started message and logs it
 * under the tag.
 */
public final class AdLogTail {
    private AdLogTail() {
    }

    public static void log(StringBuilder message, Object value, String tag) {
        AdLog.d(tag, message.append(value).toString());
    }
}

package androidx.appcompat.widget;

import com.jalvator.ads.admanager.log.AdLog;

/**
 * Shared tail of the ad cache's log lines: appends the loader tag and the text to the started
 * message and logs it under the tag.
 */
public final class a1_2 {
    private a1_2() {
    }

    public static void d(StringBuilder message, Object loaderTag, String text, String tag) {
        AdLog.d(tag, message.append(loaderTag).append(text).toString());
    }
}

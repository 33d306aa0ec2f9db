package com.applovin.exoplayer2.b;

import com.jalvator.ads.admanager.log.AdLog;

/**
 * Shared tail of the ad loaders' log lines: appends the value to the started message and logs it
 * under the tag.
 */
public final class j0_2 {
    private j0_2() {
    }

    public static void b(StringBuilder message, Object value, String tag) {
        AdLog.d(tag, message.append(value).toString());
    }
}

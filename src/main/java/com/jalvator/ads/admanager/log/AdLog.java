package com.jalvator.ads.admanager.log;

import android.util.Log;

/**
 * The ad SDK's log: each line goes to the Android log under "OptAd-" plus the caller's tag.
 */
public final class AdLog {
    private static final String PREFIX = "OptAd-";

    private AdLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(PREFIX + "debug", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(PREFIX + "error", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}

package com.jalvator.ads.admanager.log;

import android.util.Log;

/**
 * Turns a throwable into log text: its class, message and stack trace.
 */
public final class ThrowableLogHelper {
    private ThrowableLogHelper() {
    }

    public static String exception(Throwable t) {
        return t == null ? "null" : Log.getStackTraceString(t);
    }
}

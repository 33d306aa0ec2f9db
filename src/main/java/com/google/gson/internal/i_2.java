package com.google.gson.internal;

import android.app.Application;
import android.content.Context;

import java.util.TimeZone;

/**
 * Process-wide settings the decompiled code reaches under one merged name: the application, the
 * event bus's logger and its debug flag, the device time zone, and the analytics values kept in
 * the "ana" preferences.
 */
public final class i_2 {
    public static Application c;
    public static Logger d_4;
    public static boolean e;

    private i_2() {
    }

    public static String e() {
        return TimeZone.getDefault().getID();
    }

    public static void i(String key, String value) {
        c.getSharedPreferences("ana", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Receives the event bus's log lines.
     */
    public interface Logger {
        void log(String message);

        void logError(String message, Throwable error);

        void w(String message);
    }
}

package app.startup;

import android.app.Application;
import android.content.Context;

import java.util.TimeZone;

/**
 * Process-wide settings: the application, the
 * event bus's logger and its debug flag, the device time zone, and the analytics values kept in
 * the "ana" preferences.
 */
public final class ProcessSettings {
    public static Application application;
    public static Logger busLogger;
    public static boolean debug;

    private ProcessSettings() {
    }

    public static String timeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static void putAnalyticsValue(String key, String value) {
        application.getSharedPreferences("ana", Context.MODE_PRIVATE).edit().putString(key, value).apply();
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

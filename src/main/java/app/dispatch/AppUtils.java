/*
 * Holds process-wide static state and small helpers. The shared context must be assigned before
 * onProcessStart can start anything. getService turns a null system-service lookup into an
 * immediate failure, and the remaining methods build text and write it to the log.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.settings.ForceUpdate;

import com.google.android.exoplayer2.util.Log;
import com.telrenia.android.localnews.NewsApplication;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
    /**
     * While this is null, onProcessStart returns without starting anything, so it must be set
     * before any service start is attempted.
     */
    public static Context context;
    public static boolean initialized;
    public static Class<?> serviceClass;
    public static int interval;

    /**
     * Starts the app's resident service in this process (not while a forced update has stopped the
     * app); foreground asks for a foreground service on Android O and later.
     */
    public static void onProcessStart(Class<?> service, String process, boolean foreground) {
        if (context == null || service == null || ForceUpdate.isStopped()) {
            return;
        }
        Intent intent = new Intent(context, service);
        // The caller's process name goes to the service under the "process" extra.
        intent.putExtra("process", process);
        if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static Object getService(NewsApplication.ApplicationHelper applicationHelper, String name, String message) {
        Object systemService = applicationHelper.getInstance().getSystemService(name);
        // Throws with the given message when the lookup returns null, so callers always receive a
        // non-null object to cast.
        Intrinsics.checkNotNull(systemService, message);
        return systemService;
    }

    public static String concatParts(String prefix, int first, String separator, int second, String suffix) {
        // For example, concatParts("w=", 3, "x", 4, "px") gives "w=3x4px".
        return prefix + first + separator + second + suffix;
    }

    public static void logWarning(int length, String channel, int payloadSize, String tag) {
        // length only sets the builder's initial capacity. The logged text is channel followed by
        // payloadSize, so "size:" and 12 give "size:12".
        StringBuilder sb = new StringBuilder(length);
        sb.append(channel).append(payloadSize);
        Log.w(tag, sb.toString());
    }

    public static void appendAndLog(StringBuilder builder, String suffix, int severity, int callNumber, String details) {
        // The suffix is appended to the caller's builder in place, so the builder keeps it after
        // the call. severity is used as the log priority and details as the tag.
        builder.append(suffix);
        android.util.Log.println(severity, details, builder.toString());
    }
}

package app.dispatch;

import com.google.android.exoplayer2.util.Log;
import com.telrenia.android.localnews.NewsApplication;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
    /**
     * Throws with the given message when the system service lookup returns null, so callers never
     * get null back.
     */
    public static Object getService(NewsApplication.ApplicationHelper applicationHelper, String name, String message) {
        Object systemService = applicationHelper.getInstance().getSystemService(name);
        Intrinsics.checkNotNull(systemService, message);
        return systemService;
    }

    /**
     * Example: concatParts("w=", 3, "x", 4, "px") gives "w=3x4px".
     */
    public static String concatParts(String prefix, int first, String separator, int second, String suffix) {
        return prefix + first + separator + second + suffix;
    }

    public static void logWarning(int length, String channel, int payloadSize, String tag) {
        // length only sets the initial capacity. The logged text is channel followed by
        // payloadSize.
        StringBuilder sb = new StringBuilder(length);
        sb.append(channel).append(payloadSize);
        Log.w(tag, sb.toString());
    }

    public static void appendAndLog(StringBuilder builder, String suffix, int severity, int callNumber, String details) {
        // The builder is changed in place and keeps the suffix after this call.
        builder.append(suffix);
        sg.bigo.ads.common.l.a_2.a(severity, callNumber, details, builder.toString());
    }
}

package app.locale;

import android.content.Context;

/**
 * The id the app is known by to the ad mediation server: its package name, read once.
 */
public final class AppIdHolder {
    public static String appId;

    private AppIdHolder() {
    }

    public static void init(Context context) {
        appId = context.getPackageName();
    }
}

package com.jalvator.ads.optAdApi;

import android.app.Activity;
import android.content.Context;

import com.jalvator.ads.admanager.log.AdLog;

import java.lang.ref.WeakReference;

import ads.core.AppContext;

/**
 * Entry points of the mediation SDK that the app calls: initialisation, the activity that full-screen
 * ads are shown over, and the register report.
 */
public final class OptAdSdk {
    private static volatile boolean initialized;
    private static WeakReference<Activity> baseActivity = new WeakReference<>(null);

    private OptAdSdk() {
    }

    /** Keeps the application context for the loaders; returns whether the SDK is initialised. */
    public static boolean init(Context context) {
        AppContext.getInstance().setContext(context.getApplicationContext());
        initialized = true;
        return initialized;
    }

    public static boolean isInitialize() {
        return initialized;
    }

    public static void setBaseActivity(Activity activity) {
        baseActivity = new WeakReference<>(activity);
    }

    public static Activity getBaseActivity() {
        return baseActivity.get();
    }

    /** Tells the SDK that the user has registered. */
    public static void reportRegister(Context context) {
        AdLog.d("OptAdSdk", "register reported by " + context.getPackageName());
    }
}

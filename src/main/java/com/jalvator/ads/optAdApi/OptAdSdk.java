package com.jalvator.ads.optAdApi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvator.ads.admanager.log.AdLog;

import com.jalvator.ads.optAdApi.ad.OptAd;
import com.jalvator.ads.optBean.net.AdConfigReq;

import java.lang.ref.WeakReference;
import java.util.Locale;

import ads.config.AdRuleManager;
import ads.model.AdHeadParam;
import params.AdParamHolder;
import ads.core.AppContext;
import ads.thread.BackgroundExecutor;
import api.AdApiClient;
import app.ads.AdActivityTracker;
import api.AdApiService;
import ads.adapter.AdManagerPlatform;
import app.ads.pangle.PanglePlatform;
import config.AdConfigManager;

/**
 * Entry points of the mediation SDK that the app calls: initialisation, the activity that full-screen
 * ads are shown over, and the register report.
 */
public final class OptAdSdk {
    private static volatile boolean initialized;
    /** True while a config request is on its way. */
    private static volatile boolean configPending;
    private static WeakReference<Activity> baseActivity = new WeakReference<>(null);

    private OptAdSdk() {
    }

    /**
     * Keeps the application context for the loaders, registers the ad platforms and asks the
     * mediation server for the placement rules; returns whether the SDK is initialised.
     */
    public static boolean init(Context context) {
        AppContext.getInstance().setContext(context.getApplicationContext());
        // The header values the mediation client signs its requests with: the app (package name)
        // is the mediation app id; no app key is configured, so the signature is over an empty key.
        AdHeadParam head = new AdHeadParam();
        head.url = AppContext.getInstance().baseUrl;
        head.key = "";
        head.appLang = Locale.getDefault().getLanguage();
        head.appId = context.getPackageName();
        head.adAppId = context.getPackageName();
        AdParamHolder.getInstance().value = head;
        // Foreground sessions and the ad activities on top are followed from the first start on.
        if (!AdActivityTracker.initialized && context.getApplicationContext() instanceof Application) {
            AdActivityTracker.initialized = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(AdActivityTracker.SingletonHolder.instance.lifecycleListener);
        }
        AdConfigManager.getInstance().register(new PanglePlatform());
        AdConfigManager.getInstance().register(new AdManagerPlatform());
        AdConfigManager.getInstance().initAll();
        initialized = true;
        requestConfig(context);
        return initialized;
    }

    /**
     * The rules arrive in the background and replace the placements they name; then, on the main
     * thread, the placements waiting for them or loading themselves start (OptAd.onConfigDone).
     */
    public static void requestConfig(Context context) {
        AdConfigReq req = new AdConfigReq(context.getPackageName(), "", Locale.getDefault().getLanguage());
        configPending = true;
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                AdRuleManager.getInstance().applyConfig(((AdApiService) AdApiClient.getInstance().api).requestConfig(req).blockingFirst());
            } catch (Throwable t) {
                AdLog.e("OptAdSdk", "config request failed: " + t);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                configPending = false;
                OptAd.onConfigDone();
            });
        });
    }

    public static boolean isConfigPending() {
        return configPending;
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

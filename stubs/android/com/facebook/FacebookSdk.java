// Stand-in for the Facebook SDK (FacebookSdk): no servers. The application id is the setting
// "stubs.facebook.appId" (a Java system property) or the manifest's "com.facebook.sdk.ApplicationId";
// the client token likewise ("stubs.facebook.clientToken" / "com.facebook.sdk.ClientToken"). Automatic
// app-event logging is off.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                applicationContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
            }
        }
        return applicationContext;
    }

    private static String setting(String property, String metaDataKey) {
        String set = System.getProperty(property);
        if (set != null) return set;
        try {
            Context context = getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(metaDataKey);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getApplicationId() {
        return setting("stubs.facebook.appId", "com.facebook.sdk.ApplicationId");
    }

    public static String getClientToken() {
        return setting("stubs.facebook.clientToken", "com.facebook.sdk.ClientToken");
    }

    public static String getGraphApiVersion() {
        return "v16.0";
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }

    public static int getCallbackRequestCodeOffset() {
        return 0xface;
    }
}

/*
 * Sends a named analytics event with its bundle to Firebase Analytics through the application
 * context held by NewsApplication's helper; nothing is sent while that context is null, and any
 * Throwable is printed rather than passed to the caller.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrenia.android.localnews.NewsApplication;

public final class AnalyticsLogger {
    @SuppressLint({"MissingPermission"})
    public static void logEvent(String str, Bundle bundle) {
        try {
            NewsApplication.ApplicationHelper applicationHelper = NewsApplication.appHelper;
            if (applicationHelper.getInstance().getApplicationContext() != null) {
                FirebaseAnalytics.getInstance(applicationHelper.getInstance().getApplicationContext()).logEvent(str, bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

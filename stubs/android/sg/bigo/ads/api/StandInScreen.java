// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// Follows the activity in front (from the first load on), which full-screen ads are laid over.
package sg.bigo.ads.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class StandInScreen {
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static Application application;

    private StandInScreen() {
    }

    static synchronized void track() {
        if (application != null) {
            return;
        }
        try {
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { resumed = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    static Activity activity() {
        return resumed.get();
    }

    static Context context() {
        Activity activity = resumed.get();
        return activity != null ? activity : application;
    }
}

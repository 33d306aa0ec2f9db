/*
 * Forwards every Activity lifecycle event it receives to each FxAppControlImpl in
 * TtsManager.ttsEngines and keeps a weak reference to the most recently resumed Activity. The
 * callback collection is read again on each event, so engines added or removed later are reached
 * without registering again. When no engines exist, the events are dropped. Resume still updates
 * currentActivity in that case, and destroy clears it only for the Activity it holds.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.tts.TtsManager
import com.petterp.floatingx.imp.FxAppControlImpl
import java.lang.ref.WeakReference

class ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Held weakly so a finished Activity is not kept in memory. It is null before the first
         * resume and after the held Activity is destroyed.
         */
        var currentActivity: WeakReference<Activity>? = null
    }

    /**
     * Evaluated on each access rather than stored, so every event sees the engine values as they
     * are at that moment.
     */
    val callbacks: Collection<FxAppControlImpl>
        get() = TtsManager.ttsEngines.values

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityCreated(activity, bundle)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityDestroyed(activity)
        }

        // Clears only when the destroyed Activity is the tracked one. Destroying some other
        // Activity leaves the tracked reference untouched.
        if (currentActivity?.get() == activity) {
            currentActivity?.clear()
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Runs before the empty check, so the current Activity is tracked even when no engines are
        // registered.
        if (currentActivity?.get() != activity) {
            currentActivity = WeakReference(activity)
        }
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (hasNoCallbacks()) return
        for (callback in callbacks) {
            callback.onActivityStopped(activity)
        }
    }

    /**
     * Lets every event handler return early before iterating when the engine collection is empty.
     */
    fun hasNoCallbacks(): Boolean {
        return callbacks.isEmpty()
    }
}

package app.tracker

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

/**
 * Counts started activities and remembers the top one; the listener hears the foreground and
 * background transitions.
 */
class GlobalActivityTrackerImpl {
    var application: Application? = null
    var callbacks: GlobalActivityCallbacks? = null
    var listener: GlobalActivityTracker.Listener? = null
    var startedCount = 0
    var topActivity: WeakReference<Activity>? = null

    fun onStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) listener?.onForeground()
    }

    fun onResumed(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    fun onStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        if (startedCount == 0) listener?.onBackground()
    }

    fun onDestroyed(activity: Activity) {
        if (topActivity?.get() === activity) topActivity = null
    }
}

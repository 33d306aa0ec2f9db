package app.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Hands the lifecycle events the tracker needs to GlobalActivityTracker.impl.
 */
class GlobalActivityCallbacks : Application.ActivityLifecycleCallbacks {
    private val tracker: GlobalActivityTrackerImpl?
        get() = GlobalActivityTracker.impl as? GlobalActivityTrackerImpl

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        tracker?.onStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        tracker?.onResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        tracker?.onStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        tracker?.onDestroyed(activity)
    }
}

package listeners

import android.app.Activity

/**
 * Activity lifecycle hooks taking only the activity. The pre-event hooks have no body here; the
 * others default to doing nothing, so an implementer overrides only the events it acts on.
 */
interface ActivityLifecycleListener {
    fun onActivityPreCreated(activity: Activity)

    fun onActivityCreated(activity: Activity) {}

    fun onActivityStarted(activity: Activity) {}

    fun onActivityPaused(activity: Activity) {}

    fun onActivityPreStopped(activity: Activity)

    fun onActivityPreDestroyed(activity: Activity)

    fun onActivityDestroyed(activity: Activity) {}
}

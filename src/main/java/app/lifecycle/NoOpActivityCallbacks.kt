/*
 * Gives the three pre-create, pre-destroy and pre-stop hooks empty final bodies, so subclasses
 * inherit no-ops and cannot override them.
 */
package app.lifecycle

import android.app.Activity
import listeners.ActivityLifecycleListener

open class NoOpActivityCallbacks : ActivityLifecycleListener {
    final override fun onActivityPreCreated(activity: Activity) = Unit

    final override fun onActivityPreDestroyed(activity: Activity) = Unit

    final override fun onActivityPreStopped(activity: Activity) = Unit
}

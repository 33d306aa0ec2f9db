package app.tracker

import android.app.Application

/**
 * Process-wide access to the application and to the activity tracker NewsApplication installs.
 */
object GlobalActivityTracker {
    lateinit var application: Application
    var impl: Any? = null
    var listener: Listener? = null

    /**
     * Told when the first activity starts (foreground) and the last one stops (background).
     */
    interface Listener {
        fun onForeground() {}
        fun onBackground() {}
    }
}

package app.startup

import android.util.Log

/**
 * The event bus's logger, set at start-up: its lines go to the Android log under "EventBus".
 */
class StartupConfigCallback : ProcessSettings.Logger {
    override fun log(message: String) {
        Log.d("EventBus", message)
    }

    override fun logError(message: String, error: Throwable) {
        Log.e("EventBus", message, error)
    }

    override fun w(message: String) {
        Log.w("EventBus", message)
    }
}

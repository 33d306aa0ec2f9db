package app.startup

import android.util.Log
import com.google.gson.internal.i_2

/**
 * The event bus's logger, set at start-up: its lines go to the Android log under "EventBus".
 */
class StartupConfigCallback : i_2.Logger {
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

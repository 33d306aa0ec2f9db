package app.util3

import android.util.Log

/**
 * The process-wide handler for uncaught exceptions: logs the crash, then hands it to the handler
 * that was installed before (the platform's, which ends the process).
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in thread " + t.name, e)
        previous?.uncaughtException(t, e)
    }
}

package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash-report logger of the list and ad screens: keys and non-fatal exceptions go to the crash
 * reporter.
 */
class Logger private constructor() {

    fun setKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    fun log(error: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    fun report(error: Throwable) {
        log(error)
    }

    companion object {
        private val INSTANCE = Logger()

        @JvmStatic
        fun getInstance(): Logger = INSTANCE

        @JvmStatic
        fun instance(): Logger = INSTANCE
    }
}

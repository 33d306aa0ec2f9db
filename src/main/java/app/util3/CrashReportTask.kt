/*
 * Makes a callable task that stamps ErrorReporter's last report time and then records the
 * throwable with Crashlytics.
 */
package app.util3

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashReportTask(private val throwable: Throwable) : () -> Unit {
    override fun invoke() {
        ErrorReporter.lastReportTime = System.currentTimeMillis()
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}

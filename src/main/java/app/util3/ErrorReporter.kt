/*
 * Sends errors to Crashlytics as a log line with the stack trace plus a recorded exception, and
 * spaces out reports that arrive close together. report reads the shared lastReportTime, which
 * recordThrowable and CrashReportTask both update, and then either reports at once or defers the
 * report through runAfterDelay.
 */
package app.util3

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Random

object ErrorReporter {

    /**
     * Holds the epoch milliseconds of the latest recorded exception. It is 0 until the first
     * report, so the first report goes out at once.
     */
    var lastReportTime = 0L

    /** Set once start-up has initialised the reporting SDK. */
    var initialized = false
    private var reporting = false

    // Reports right away unless the last report was within a second; otherwise after a short random delay.
    fun report(tag: String, throwable: Throwable) {
        if (System.currentTimeMillis() - lastReportTime > 1000L) {
            logError(tag, getStackTraceString(throwable))
            recordThrowable(throwable)
        } else {
            // The delay is a multiple of 10 from 0 to 490 ms; for example, nextInt returning 7
            // gives 70 ms.
            val delay = (Random().nextInt(50) * 10).toLong()
            runAfterDelay(delay) {
                logError(tag, getStackTraceString(throwable))
                recordThrowable(throwable)
            }
        }
    }

    fun recordThrowable(throwable: Throwable) {
        lastReportTime = System.currentTimeMillis()
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun logError(tag: String, message: String) {
        FirebaseCrashlytics.getInstance().log("E/$tag: $message")
    }

    fun getStackTraceString(t: Throwable): String {
        var sw: StringWriter? = null
        var pw: PrintWriter? = null
        try {
            sw = StringWriter()
            pw = PrintWriter(sw)
            t.printStackTrace(pw)
            // Writes each cause's trace after the main one, following cause links until one is
            // null.
            var cause = t.cause
            while (cause != null) {
                cause.printStackTrace(pw)
                cause = cause.cause
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            pw?.close()
        }
        if (sw != null) {
            try {
                return sw.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }
}

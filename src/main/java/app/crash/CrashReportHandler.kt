/*
 * Installs as a thread's uncaught-exception handler that saves a crash report only when the
 * throwable, or one of its causes, has a stack frame that CrashReportUtils counts as tracked. It
 * then always delegates to the previously installed handler. Sender later reads saved reports from
 * the report directory, keeps the valid ones, orders them with ReportComparator and sends at most
 * five.
 */
package app.crash

import app.report.ReportData
import app.report.ReportFileFilter
import codec.CrashReportUtils
import codec.ErrorRecorder
import com.facebook.internal.Utility as n0_2
import org.json.JSONArray
import kotlin.math.min

class CrashReportHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    companion object {
        var instance: CrashReportHandler? = null

        val TAG: String? = CrashReportHandler::class.java.canonicalName

        val sender = Sender()
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        var shouldLogCrash = false
        var caused: Throwable? = e
        var previous: Throwable? = null
        // Walks the cause chain, and the identity check stops at a throwable whose cause is
        // itself. For example, if e is caused by c1 and only c1 has a tracked frame, the outer e
        // is still what gets recorded.
        outer@ while (caused != null && caused !== previous) {
            for (element in caused.stackTrace) {
                if (CrashReportUtils.isTrackedFrame(element)) {
                    shouldLogCrash = true
                    break@outer
                }
            }
            previous = caused
            caused = caused.cause
        }
        if (shouldLogCrash) {
            ErrorRecorder.record(e)
            ReportData(e, ReportData.Type.CrashReport).save()
        }

        // Runs whether or not a report was saved, so the default crash behaviour is kept; when
        // there is no default handler, the method just returns.
        defaultHandler?.uncaughtException(t, e)
    }


    class Sender {
        fun sendCrashReports() {
            if (n0_2.isDataProcessingRestricted()) {
                return
            }
            val reports = (CrashReportUtils.getReportDir()?.let { dir ->
                dir.listFiles(ReportFileFilter.INSTANCE)
                    ?: arrayOf()
            } ?: arrayOf()).map {
                ReportData.Factory.fromFile(
                    it
                )
            }.filter { it.isValid() }.sortedWith(ReportComparator.INSTANCE)

            val reportsJSONArray = JSONArray()
            // Only the first five sorted reports go into the array, but ReportsSentCallback
            // receives the full list.
            for (i in 0 until min(reports.size, 5)) {
                reportsJSONArray.put(reports[i])

            }

            CrashReportUtils.sendReports("crash_reports", reportsJSONArray, ReportsSentCallback(reports))
        }
    }
}

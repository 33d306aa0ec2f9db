/*
 * Looks through the system's processes in error state for a not-responding entry with this app's
 * uid. For each one it snapshots the main thread's stack as a JSON array of frame strings and
 * sends that, with the system's short message, as an AnrReport. AnrCheckTask runs the check, and
 * any throwable goes to CrashGuard.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.crash2.CrashGuard
import app.reports.AnrReport
import codec.ReportStore
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrDetector {
    /**
     * The uid of this process, so that entries for other apps' processes are passed over.
     */
    private val uid: Int = Process.myUid()

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Starts empty, so the first captured trace always differs from it.
     */
    private var lastStackTrace: String = ""

    val checkTask = AnrCheckTask

    @JvmStatic
    fun checkProcessErrors(manager: ActivityManager) {
        if (CrashGuard.isIgnored(AnrDetector::class.java)) return
        try {
            // A null list from the system means no process is in error, and the loop does nothing.
            manager.processesInErrorState?.forEach {
                if (it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    if (it.uid == uid) {
                        val mainThread = Looper.getMainLooper().thread
                        val stackTrace = mainThread.stackTrace
                        val jsonArray = JSONArray()
                        stackTrace.forEach { stackTraceElement ->
                            jsonArray.put(stackTraceElement.toString())
                        }
                        // This one string is used both for the repeat check and as the report
                        // body.
                        val stackTraceString = jsonArray.toString()
                        // 避免相同
                        if (stackTraceString != lastStackTrace && ReportStore.shouldReport(mainThread)) {
                            // Set only when a report is sent, so the same trace seen again on the
                            // next check is skipped. A different trace in between lets it through
                            // again.
                            lastStackTrace = stackTraceString
                            val reason: String = it.shortMsg
                            val anrReport = AnrReport(reason, stackTraceString)
                            anrReport.send()
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            CrashGuard.handleCrash(throwable, AnrDetector::class.java)
        }
    }
}

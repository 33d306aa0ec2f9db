/*
 * Loads stored ANR report files, keeps the valid ones sorted by AnrReportComparator, and sends up
 * to five of them under "anr_reports". It returns early when the Facebook SDK reports data
 * processing as restricted, and any throwable goes to CrashGuard.
 */
package app.anr

import app.crash2.CrashGuard
import app.reports.AnrFileFilter
import app.reports.AnrReport
import codec.ReportStore
import com.facebook.internal.Utility as n0_2
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean

object AnrReportLoader {

    private val running = AtomicBoolean(false)

    @JvmStatic
    fun sendAnrReports() {
        if (CrashGuard.isIgnored(AnrReportLoader::class.java)) return
        try {
            val noNetwork = n0_2.isDataProcessingRestricted()
            if (noNetwork) return
            val anrReportsDir = ReportStore.anrDirectory()
            // A null directory gives an empty array rather than failing.
            val files = anrReportsDir?.listFiles(AnrFileFilter) ?: emptyArray()
            val existingReports = files.map { AnrReport.fromFile(it) }
            val sortedList = existingReports.filter { it.isValid }
                .sortedWith(AnrReportComparator)
            val previousSent = sortedList.size
            // Caps the pick at five: with 8 valid reports the indices are 0..4, with 2 they are
            // 0..1, and with none the range is empty and an empty array is still sent.
            val sentPick = 0 until previousSent.coerceAtMost(5)
            val jsonArray = JSONArray()
            sentPick.forEach {
                jsonArray.put(sortedList[it])
            }

            // The callback gets the whole sorted list, not only the picked entries.
            ReportStore.sendReports("anr_reports", jsonArray, ReportUploadCallback(sortedList))
        } catch (e: Throwable) {
            CrashGuard.handleCrash(e, AnrReportLoader::class.java)
        }
    }
}

package app.util3

import app.logging.Logger

class CrashReportTask(private val throwable: Throwable) : () -> Unit {
    override fun invoke() {
        // Same as ErrorReporter.recordThrowable, so reports within a second are delayed.
        ErrorReporter.lastReportTime = System.currentTimeMillis()
        Logger.getInstance().record(throwable)
    }
}

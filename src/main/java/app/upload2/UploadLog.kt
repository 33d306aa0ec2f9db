/*
 * Level-filtered logging for upload work, driven by the shared minLevel field through
 * sinkForLevel. Each entry point stops when sinkForLevel returns null, so message lambdas run only
 * when their level passes. Only logError writes, to Log.e under the fixed tag "UploadService".
 */
package app.upload2

import android.util.Log

object UploadLog {

    interface LogSink {
    }

    // Levels: 1 verbose, 2 debug, 3 error; 4 disables logging.
    @JvmField
    var minLevel: Int = 4

    @JvmField
    var sink: NoopLogSink = NoopLogSink()

    @JvmStatic
    fun logVerbose(tag: String?, id: String, msg: () -> String) {
        if (sinkForLevel(1) == null) {
            return
        }
        msg()
    }

    @JvmStatic
    fun logDebug(tag: String?, id: String?, msg: () -> String) {
        if (sinkForLevel(2) == null) {
            return
        }
        msg()
    }

    @JvmStatic
    fun logError(tag: String?, id: String, e: Throwable?, msg: () -> String) {
        if (sinkForLevel(3) == null) {
            return
        }
       val logStr = msg()

       // For example, tag "Net", id "7" and message "boom" give "Net - (uploadId: 7) - boom".
       Log.e("UploadService", "$tag - (uploadId: $id) - $logStr", e)
    }

    fun sinkForLevel(level: Int): LogSink? {
        // 0 is not a valid level
        if (minLevel == 0 || level == 0) {
            throw NullPointerException()
        }
        // A level passes when it is at least minLevel and minLevel is not 4; with minLevel 2,
        // level 1 gives null and level 3 gives the sink.
        return if (minLevel - level <= 0 && minLevel != 4) sink else null
    }

}

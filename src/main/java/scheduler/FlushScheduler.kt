package scheduler

import android.content.Context

/**
 * Asked to flush the app's own event reports after the FCM token upload. BaseEvent.report sends
 * each event (and schedules its retries) as it is reported, so no batch is held back here to flush.
 */
object FlushScheduler {
    fun schedule(context: Context?, delay: Long, type: Int) {
    }
}

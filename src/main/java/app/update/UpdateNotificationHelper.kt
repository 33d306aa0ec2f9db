/*
 * Decides whether an update notice may be shown, using the time and day stamps that
 * ShowUpdateNotice writes to MMKV, and cancels the notice by its id.
 */
package app.update

import androidx.core.app.NotificationManagerCompat
import app.util3.DateUtils
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.tencent.mmkv.MMKV

object UpdateNotificationHelper {

    fun shouldShowNotice(): Boolean {
        //需要更新
        val curTime = System.currentTimeMillis()
        // A read failure gives 0, and so does a missing stamp, since MMKV returns 0 by default.
        // That makes the interval huge and passes the 24-hour gap.
        val lastCheckTime = try {
            MMKV.defaultMMKV().decodeLong("last_check_update_time_show")
        } catch (e: Exception) {
            e.toString()
            0L
        }
        val interval = Math.abs(curTime - lastCheckTime)
        val hours = interval / (1000 * 3600)
        val today = DateUtils.formatDate(curTime)
        val lastCheckDay =
            try {
                MMKV.defaultMMKV().decodeString("last_check_update_time") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }

        //是否需要去弹Notice
        val hasChange = (today != lastCheckDay)
        val showTimeGap = (interval >= 86400 * 1000) // 24 hours
        val showCheckUpdate = !ActivityTracker.isForegroundStarted
        // All three conditions must hold, so a new day alone is not enough. If the last notice was
        // at 09:00 yesterday, at 08:00 today the gap is 23 hours and this returns false. At 10:00
        // the gap is 25 hours and this returns true, but only while the app is not in the
        // foreground.
        return hasChange && showTimeGap && showCheckUpdate
    }

    fun cancelNotification() {
        try {
            val notificationManager = NotificationManagerCompat.from(NewsApplication.instance)
            notificationManager.cancel(10000)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}

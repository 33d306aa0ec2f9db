/*
 * Counts how many times an article has been opened, keeping the tally in MMKV, and logs an
 * AppsFlyer event when the tally reaches 4, 6, 8 or 10 while the app is still within 48 hours of
 * its stored first-open time. Every run reads the counter, increments it and writes it back before
 * the time check. So openings outside the window still count.
 */
package app.newsdetail

import app.util3.UpEventUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

class CheckAgentTask {
    fun run() {
        var lastOpenNewsCount = 0L
        try {
            lastOpenNewsCount = MMKV.defaultMMKV().decodeLong("last_open_news_count")
        } catch (e: Exception) {
            e.toString()
        }
        // A failed read leaves the count at 0, so the value stored becomes 1.
        ++lastOpenNewsCount
        try {
            MMKV.defaultMMKV().encode("last_open_news_count", lastOpenNewsCount)
        } catch (e: Exception) {
            e.toString()
        }
        var fristOpenTime = 0L
        try {
            fristOpenTime = MMKV.defaultMMKV().decodeLong("first_open_app_time")
        } catch (e: Exception) {
            e.toString()
        }
        // If the first-open time was never stored, it reads as 0, the difference is far above 48
        // hours, and no event fires.
        if (System.currentTimeMillis() - fristOpenTime < TimeUnit.HOURS.toMillis(48)) {//48h 以内
            if (lastOpenNewsCount == 4L) {
                UpEventUtils.logAppsFlyerEvent("Read48_NewsDetail_004")
            } else if (lastOpenNewsCount == 6L) {
                UpEventUtils.logAppsFlyerEvent("Read48_NewsDetail_006")
            } else if (lastOpenNewsCount == 8L) {
                UpEventUtils.logAppsFlyerEvent("Read48_NewsDetail_008")
            } else if (lastOpenNewsCount == 10L) {
                UpEventUtils.logAppsFlyerEvent("Read48_NewsDetail_010")
            }
        }
    }
}

/*
 * Decides what to push one second after an unlock, and only when the app is not in the foreground,
 * the device is in portrait and notifications are enabled. When the keyguard is still locked, or
 * no hot news or morning paper push is due, it tries a weather push for the current time window.
 * If that is not allowed, it falls back to canShowNormalPush. Otherwise it runs the hot news and
 * morning paper pushes through pushStatistics.
 */
package app.push3

import app.auth2.ScreenStateReceiver
import app.util3.DateUtils
import app.util3.DeviceUtils
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay

internal suspend fun PushNotifyTask.unlockPush() {
    delay(1000)
    if (ActivityTracker.isForegroundStarted) return
    if (!NewsApplication.isPortrait) return
    if (!NotificationUtils.areNotificationsEnabled()) return
    DeviceUtils.isKeyguardSecure(NewsApplication.getInstance())
    val hasLockScreenPush: Boolean =
        pushStatistics.canPushHotNews() || pushStatistics.canPushMorningPaper() || pushStatistics.canPushMorningPaperLate() || pushStatistics.canPushMorningPaper()
    if (ScreenStateReceiver.keyguardLocked || !hasLockScreenPush) {
        // Seconds of the day: 7:00-18:00 today's weather, 18:00-24:00 future weather.
        val secondOfDay = DateUtils.getSecondOfDay()
        // Stays empty when no date is stored or reading it throws.
        var lastShowDate = ""
        val canPushWeather: Boolean
        // 25200 and 64800 are 7:00 and 18:00 in seconds; for example, 30000 (8:20) reads the
        // today-weather date key.
        if (secondOfDay < 64800 && 25200 <= secondOfDay) {
            try {
                val date = MMKV.defaultMMKV().decodeString("last_weather_push_show_date")
                if (date != null) {
                    lastShowDate = date
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Weather is skipped when the stored date equals today's formatted date.
            canPushWeather = lastShowDate != DateUtils.formatDate(System.currentTimeMillis())
        } else if (secondOfDay < 86400 && 64800 <= secondOfDay) {
            try {
                val date = MMKV.defaultMMKV().decodeString("last_future_weather_push_show_date")
                if (date != null) {
                    lastShowDate = date
                }
            } catch (e: Exception) {
                e.toString()
            }
            canPushWeather = lastShowDate != DateUtils.formatDate(System.currentTimeMillis())
        } else {
            // Before 7:00 no weather push is allowed.
            canPushWeather = false
        }
        // All four other push kinds must have expired their last-shown times before weather may
        // show.
        if (canPushWeather && pushRepository.isFetchTimeExpired("last_normal_push_show_time") && pushRepository.isFetchTimeExpired(
                "last_hot_news_push_show_time"
            ) && pushRepository.isFetchTimeExpired("last_morning_paper_push_show_time") && pushRepository.isFetchTimeExpired("last_comment_news_push_show_time")
        ) {
            if (NotificationUtils.areNotificationsEnabled()) {
                // The time is read again, so a window boundary crossed since the first read picks
                // the other weather push, and a read after midnight pushes neither.
                val currentSecond = DateUtils.getSecondOfDay()
                if (currentSecond < 64800 && 25200 <= currentSecond) {
                    cardRenderer.pushWeather()
                } else if (currentSecond < 86400 && 64800 <= currentSecond) {
                    cardRenderer.pushFutureWeather()
                }
            }
        } else {
            canShowNormalPush()
        }
        return
    }
    DeviceUtils.isDeviceSecure(NewsApplication.getInstance())
    // The hot news push also runs when only the morning paper is due.
    if (pushStatistics.canPushHotNews() || pushStatistics.canPushMorningPaper()) {
        pushStatistics.hotNewPush()
    }
    if (pushStatistics.canPushMorningPaper() || pushStatistics.canPushMorningPaperLate()) {
        pushStatistics.morningPaperPush()
    }
}

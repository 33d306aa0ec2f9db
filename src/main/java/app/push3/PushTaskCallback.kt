package app.push3

import app.update.CheckUpdateJob
import app.update.UpdateNotificationHelper
import app.util3.DeviceUtils
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.ResidentNewsCoroutine
import tasks.TaskRunner

/**
 * Task callback that decides which push and notification jobs start when the owning push task
 * runs.
 */
class PushTaskCallback(val owner: PushNotifyTask) : TaskRunner.TaskCallback {

    override fun execute(context: TaskRunner.TaskContext) {
        val task = owner
        val app = NewsApplication.INSTANCE
        // Everything below runs only when no foreground activity has started and the app is in
        // portrait. Otherwise execute starts nothing.
        if (!ActivityTracker.isForegroundStarted && NewsApplication.isPortrait) {
            // Style 1 is the default when no value is stored. A failed MMKV read is swallowed and
            // the default is kept, so scheduling still continues.
            var style = 1
            try {
                style = MMKV.defaultMMKV().decodeInt("key_resident_notify_style", style)
            } catch (exception: Exception) {
                exception.toString()
            }
            // Resident news is fetched on the IO scope only for style 1.
            if (style == 1) {
                val pushRepository = task.pushRepository
                NewsCoroutines.ioScope.launch { ResidentNewsCoroutine(pushRepository) }
            }
            // The update check runs on its own scope, and its failures go to the shared exception
            // handler.
            if (UpdateNotificationHelper.shouldShowNotice()) {
                CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch { CheckUpdateJob().check() }
            }
            val repo = task.pushRepository
            if (!task.cardRenderer.canShow()) {
                repo.isFetchTimeExpired("last_normal_push_show_time")
                repo.isFetchTimeExpired("last_comment_news_push_show_time")
                repo.isFetchTimeExpired("last_hot_news_push_show_time")
                repo.isFetchTimeExpired("last_weather_push_show_time")
            } else if (repo.isFetchTimeExpired("last_normal_push_show_time") && repo.isFetchTimeExpired("last_comment_news_push_show_time") && repo.isFetchTimeExpired("last_hot_news_push_show_time") && repo.isFetchTimeExpired("last_weather_push_show_time")) {
                NewsCoroutines.ioScope.launch { WeatherAlertPushCoroutine(task).chekWeatherAlertPush() }
            } else {
                repo.isFetchTimeExpired("last_normal_push_show_time")
                repo.isFetchTimeExpired("last_comment_news_push_show_time")
                repo.isFetchTimeExpired("last_hot_news_push_show_time")
                repo.isFetchTimeExpired("last_weather_push_show_time")
            }
            // Exactly one morning/night paper check starts. It is the keyguard variant when both
            // device checks pass, the secure variant when only the first passes, and the default
            // otherwise.
            if (DeviceUtils.isDeviceSecure(app)) {
                if (DeviceUtils.isKeyguardSecure(app)) {
                    NewsCoroutines.ioScope.launch { MorningNightPaperCheck1(task).checkMorningNightPaper() }
                    return
                }
                NewsCoroutines.ioScope.launch { MorningNightPaperCheck2(task).checkMorningNightPaper() }
                return
            }
            NewsCoroutines.ioScope.launch { MorningNightPaperCheck3(task).checkMorningNightPaper() }
        }
    }
}

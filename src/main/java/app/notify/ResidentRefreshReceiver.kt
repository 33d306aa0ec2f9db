/*
 * Handles refresh broadcasts for the resident notification. onReceive drops calls when
 * notifications are disabled or the last load was under a second ago, then stamps lastLoadTime and
 * runs handleIntent on an IO coroutine. handleIntent branches on the INTENT_KEY_FROM extra and the
 * stored resident style. With origin 2 it only redraws the weather notification, and only when the
 * style is 2. Other origins either request resident news through PushDataSource (style 1) or
 * prefetch weather through WeatherAlertCallback. Every notification here uses id 10001, so each
 * one replaces the last.
 */
package app.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import app.scope.ScopeFactory
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.notify.NotificationHelper
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.lastLoadTime
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.NewsApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import push.PushDataSource

class ResidentRefreshReceiver : BroadcastReceiver() {

    val repository = PushDataSource.instance

    /**
     * Set before the resident news request and checked so a second request is not started while it
     * is true; nothing in this class clears it, and the callback is handed this receiver.
     */
    var refreshing = false

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // Nothing is done while NotificationUtils.areNotificationsEnabled() is false.
        if (!NotificationUtils.areNotificationsEnabled()) return
        val now = System.currentTimeMillis()
        val diff = now - lastLoadTime
        // With lastLoadTime 5000 and now 5400, diff is 400 and the call is skipped; a diff of 0 or
        // a negative diff after a clock change falls outside the range, so the call proceeds.
        if (diff in 1L until 1000L) return
        lastLoadTime = now
        val dispatcher = Dispatchers.IO
        // onReceive runs on the main thread by default, so the storage and network work moves to
        // an IO scope whose failures go to NewsCoroutines.exceptionHandler.
        ScopeFactory.createScope(dispatcher, dispatcher, NewsCoroutines.exceptionHandler).launch {
            handleIntent(context, intent)
        }
    }

    suspend fun handleIntent(context: Context, intent: Intent?) {
        // A null intent or a missing extra yields null or -1 and falls through to the style-based
        // path, the same path as origin 1 apart from the click event.
        when (intent?.getIntExtra("INTENT_KEY_FROM", -1)) {
            1 -> {
                UpEventUtils.logEvent2("Notification_Bar_Refresh_Click")
            }
            2 -> {
                // A failed MMKV read counts as style 1.
                val style = try {
                    MMKV.defaultMMKV().decodeInt("key_resident_notify_style", 1)
                } catch (e: Exception) {
                    e.toString()
                    1
                }
                if (style == 2) {
                    showNotification(context)
                }
                return
            }
            else -> {
            }
        }
        val style = try {
            MMKV.defaultMMKV().decodeInt("key_resident_notify_style", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        if (style == 1) {
            if (!refreshing) {
                refreshing = true
                // Only a click-origin refresh shows the interim refreshing notification, which a
                // later notification under the same id replaces.
                if (intent?.getIntExtra("INTENT_KEY_FROM", -1) == 1) {
                    try {
                        NotificationManagerCompat.from(context)
                            .notify(10001, NotificationHelper.buildRefreshingNotification(context))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                repository.getResidentNews(
                    ResidentRefreshCallback(
                        receiver = this,
                        context = context,
                        from = intent?.getIntExtra("INTENT_KEY_FROM", -1),
                        intent = intent
                    )
                )
            }
        } else {
            loadAndNotify(context)
        }
    }

    suspend fun loadAndNotify(context: Context) {
        val currentWeather = MMKVWeatherRepository.getCurrentWeather()
        val alertHourly = MMKVWeatherRepository.getWeatherAlertHourly()
        val callback = WeatherAlertCallback(context, currentWeather, alertHourly)
        repository.preFetchWeatherNotify(callback)
    }

    suspend fun showNotification(context: Context) {
        // Build the weather notification and show it in the notification bar.
        val weatherInfo = MMKVWeatherRepository.getCurrentWeather()
        val alertHourly = MMKVWeatherRepository.getWeatherAlertHourly()
        try {
            val noti =
                NotificationHelper.buildLocalServiceNotification(context, weatherInfo, alertHourly)
            try {
                val notificationManagerCompat = NotificationManagerCompat.from(context)
                notificationManagerCompat.notify(10001, noti)
                val appContext = NewsApplication.getAppContext()
                // Briefly turn the screen on.
                try {
                    val pm = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
                    // The lock is acquired with a 100 ms timeout and released straight away;
                    // failures are only printed, so the posted notification stays.
                    val lock = pm.newWakeLock(805306394, appContext.javaClass.name)
                    lock.acquire(100L)
                    lock.release()
                } catch (e: Throwable) {
                    e.message
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Builds the broadcast this receiver expects: from becomes INTENT_KEY_FROM, where 1 and 2
         * pick the branches in handleIntent, and INTENT_KEY_IS_MUTE is set false but never read in
         * this class.
         */
        fun createIntent(from: Int): Intent {
            return Intent("com.telrenia.android.localnews.kr.resident.refresh").also {
                it.putExtra("INTENT_KEY_FROM", from)
                it.putExtra("INTENT_KEY_IS_MUTE", false)
            }
        }
    }

}

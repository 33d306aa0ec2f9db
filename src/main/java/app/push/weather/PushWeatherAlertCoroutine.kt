/*
 * Posts an extreme-weather notification when the weather repository yields an alert that differs
 * from the last one shown. run() fixes a random push delay in the presenter, asks
 * MMKVWeatherRepository for an alert, and compares its md5 with the alert stored in MMKV. Only for
 * a new alert does it switch to the main thread to build and post the notification. The display
 * step stores the shown alert, so the next run treats the same md5 as a duplicate. Any failure is
 * swallowed and shows up only as a false result.
 */
package app.push.weather

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.weather.data.WeatherAlert
import com.tencent.mmkv.MMKV
import app.auth2.ScreenStateReceiver
import app.util3.DateUtils as DateFormatHelper
import db.GsonHolder
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.location.CityLocator
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import app.util3.DateUtils
import app.util3.MmkvStore
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PushWeatherAlertCoroutine(private val presenter: PushPresentWeather) {

    suspend fun run(): Boolean {
        var result = false
        try {
            if (presenter.nextPushTime == 0L) {
                // A zero delay means none has been chosen yet. A new one is drawn from 2,700,000
                // ms (45 min) up to, but not including, 4,500,000 ms (75 min).
                presenter.nextPushTime = Random.nextLong(45 * 60 * 1000L, 75 * 60 * 1000L)
            }

            val weatherRepository = MMKVWeatherRepository
            val lastAlertReqTime = weatherRepository.getLastAlertReqTime()

            DateUtils.formatDateTime(lastAlertReqTime)
            DateUtils.formatDateTime(System.currentTimeMillis())
            System.currentTimeMillis()
            weatherRepository.getLastAlertReqTime()

            val alert = weatherRepository.getWeatherAlert(presenter.nextPushTime)
            // If fetching the alert changed the stored request time, a new request was made. The
            // delay is then reset to 0 so it is redrawn on the next run.
            if (lastAlertReqTime != weatherRepository.getLastAlertReqTime()) {
                DateUtils.formatDateTime(lastAlertReqTime)
                DateUtils.formatDateTime(weatherRepository.getLastAlertReqTime())
                presenter.nextPushTime = 0L
            }

            if (alert == null) {
                return false
            }

            val lastShowAlert: WeatherAlert? = try {
                var json = ""
                try {
                    val stored = MMKV.defaultMMKV().decodeString("key_last_weather_alert_push_show")
                    if (stored != null) {
                        json = stored
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                // A read or parse failure gives null, so the alert is then treated as not yet
                // shown.
                GsonHolder.getGson().fromJson(json, WeatherAlert::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            if (lastShowAlert != null && lastShowAlert.md5 == alert.md5) {
                return false
            }
            // Building and posting the notification runs on the main dispatcher; exceptions from
            // it still reach the outer catch and leave the result false.
            withContext(Dispatchers.Main) {
                ShowWeatherAlertCoroutine(presenter, alert).run()
            }
            result = true
        } catch (t: Throwable) {
            // any failure means the alert was not pushed
        }

        return result
    }

    /**
     * Builds and posts the notification for one alert under id 10006, then briefly wakes the
     * screen and may log a show event.
     */
    private class ShowWeatherAlertCoroutine(private val presenter: PushPresentWeather, private val alert: WeatherAlert) {

        fun run() = with(NewsApplication.INSTANCE) {
            val presentWeatherLastShowTime = System.currentTimeMillis()
            MmkvStore.putLong("last_weather_push_show_time", presentWeatherLastShowTime)

            // Saved under the same key that run() reads back for the md5 duplicate check.
            MmkvStore.put("key_last_weather_alert_push_show", alert)

            val nm = NotificationManagerCompat.from(NewsApplication.INSTANCE)
            // Cancelling id 10006 first removes an older alert before the new one is posted under
            // the same id.
            nm.cancel(10006)

            val cityName = CityLocator.getCityName()
            val currentTime = Date(System.currentTimeMillis())
            val remoteViews = RemoteViews(packageName, R.layout.layout_weather_extreme_notification_64)
            remoteViews.setTextViewText(R.id.tv_weather_detail, alert.desc)
            remoteViews.setTextViewText(R.id.tv_city, "$cityName, KR")
            remoteViews.setTextViewText(R.id.tv_time, DateFormatHelper.format(currentTime.time, "HH:mm"))
            // On Android 12 and later, the _48 layout is filled with the same texts and used for
            // the heads-up and collapsed views, while the _64 layout becomes the expanded view.
            // Earlier versions use only the _64 layout.
            val headsUpView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RemoteViews(packageName, R.layout.layout_weather_extreme_notification_48).apply {
                    setTextViewText(R.id.tv_weather_detail, alert.desc)
                    setTextViewText(R.id.tv_city, "$cityName, KR")
                    setTextViewText(R.id.tv_time, DateFormatHelper.format(currentTime.time, "HH:mm"))
                }
            } else {
                null
            }


            if (ThemeHelper.isNightMode()) {
                remoteViews.setTextColor(R.id.tv_weather_detail, ThemeHelper.getThemeColors(this).textColor)
            }

            val builder = NotificationCompat.Builder(NewsApplication.INSTANCE, "extreme_weather_push").setSmallIcon(R.drawable.ic_notice).apply {
                setColor(this@with.getColor(R.color.c5))
                setShowWhen(false)
                setAutoCancel(true)

                setDefaults(Notification.DEFAULT_SOUND)
                // The vibration pattern waits 0 ms and then vibrates for 3000 ms; the red light
                // blinks 200 ms on and 200 ms off.
                setVibrate(longArrayOf(0, 3000))
                setLights(Color.RED, 200, 200)
                // A group key built from the current time differs per post, so alerts are not
                // bundled with one another.
                setGroup("push_" + System.currentTimeMillis())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && headsUpView != null) {
                    setCustomHeadsUpContentView(headsUpView)
                    setCustomContentView(headsUpView)
                    setCustomBigContentView(remoteViews)
                } else {
                    setCustomContentView(remoteViews)
                    setCustomBigContentView(remoteViews)
                }
                setContentTitle(alert.desc)

                val intent = MainActivity.createBadWeatherIntent(5, true)
                // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is
                // added there. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
                // PendingIntent.
                val pendingFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
                val contentPendingIntent = try {
                    PendingIntent.getActivity(this@with, 30006, intent, pendingFlag or PendingIntent.FLAG_UPDATE_CURRENT)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                setContentIntent(contentPendingIntent)

                // The full-screen intent to the weather card is attached only when
                // NotificationHelper reports that full-screen notices are enabled.
                if (NotificationHelper.isFullScreenNoticeEnabled()) {
                    val fullScreenPendingIntent = try {
                        PendingIntent.getActivity(this@with, 30006, PushIntentFactory.weatherCard(3), pendingFlag or PendingIntent.FLAG_UPDATE_CURRENT)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        null
                    }
                    setFullScreenIntent(fullScreenPendingIntent, true)
                }
            }
            nm.notify(10006, builder.build())

            // briefly wake the screen so the alert gets noticed
            val context = NewsApplication.INSTANCE
            try {
                ScreenStateReceiver.screenOn
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val wakeLock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE or PowerManager.FULL_WAKE_LOCK,
                    context.javaClass.name
                )
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
                // ON_AFTER_RELEASE keeps it lit a little after the immediate release. The 100 ms
                // timeout bounds the hold.
                wakeLock.acquire(100L)
                wakeLock.release()
            } catch (t: Throwable) {
                t.message
                t.printStackTrace()
            }

            var firstInteractBooted = false
            try {
                // The show event is logged only when the first_interact_booted flag is true; a
                // read failure leaves the flag false.
                firstInteractBooted = MMKV.defaultMMKV().decodeBool("first_interact_booted", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (firstInteractBooted) {
                UpEventUtils.logEvent("Sum_Push_Show", "Function", "BadWeather")
            }
        }
    }
}

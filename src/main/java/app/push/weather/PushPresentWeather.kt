/*
 * Decides when weather notifications may appear and posts two kinds under the shared notification
 * id 10005: today's weather, built by NotificationHelper, and a multi-day forecast, built here
 * from RemoteViews. isDaytimePushAllowed is a clock gate that keeps its state in nextPushTime.
 * Neither push method consults that gate, so a caller has to check canShow first. Both push
 * methods write a show timestamp to MMKV and read cached weather from MMKVWeatherRepository. They
 * then switch to the main dispatcher to cancel and repost the notification, record MMKV markers,
 * preload ads and log a Sum_Push_Show event.
 */
package app.push.weather

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ads3.AdHelper
import app.location.CityLocator
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import app.util3.CrashReportTask
import app.util3.DateUtils
import app.util3.DeviceUtils
import app.util3.ErrorReporter
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlin.random.Random as KotlinRandom
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能：
 * 1.今日天气通知
 * 2.未来天气预报通知
 */
class PushPresentWeather {

    /**
     * Zero means no value has been computed for the current 5:00–6:00 window. Inside that window
     * the value is set once and then kept. During 0:00–5:00 it is reset to zero, so the next day's
     * window computes a fresh value.
     */
    var nextPushTime = 0L

    /** The push steps under the names PushNotifyTask's callers use. */
    fun canShow(): Boolean = isDaytimePushAllowed()

    /**
     * A plain delegate with no time-gate check. Calling it outside the allowed hours still posts,
     * unless the once-per-date check inside todayWeatherPush stops it.
     */
    suspend fun pushWeather() = todayWeatherPush()

    /**
     * A plain delegate with no time-gate check and no date check of its own. Every call that has
     * at least five forecast entries reposts the forecast.
     */
    suspend fun pushFutureWeather() = futureWeatherPush()

    /**
     * 通知展示限制：
     *  每日0:00~6:00不允许推送，其余时间允许推送
     */
    fun isDaytimePushAllowed(): Boolean {
        // Elapsed seconds are compared against half-open windows. For example, 5:30 gives 19800,
        // which falls in [18000, 21600), and 6:00 gives 21600, which falls in neither window.
        val secondsSinceMidnight = DateUtils.getSecondsSinceMidnight()

        // The window [0, 18000) covers 0:00 to 5:00. In it, the method returns false and clears
        // nextPushTime.
        val forbiddenStartSeconds = 0L
        val forbiddenEndSeconds = 5 * 3600L

        // The window [18000, 21600) covers 5:00 to 6:00. In it, the method returns false and may
        // set nextPushTime. Taken together, the two windows block the whole 0:00–6:00 span.
        val randomStartSeconds = 5 * 3600L
        val randomEndSeconds = 6 * 3600L

        // The windows do not overlap, so testing the later window first gives the same result as
        // testing them in the other order.
        if (secondsSinceMidnight >= randomStartSeconds && secondsSinceMidnight < randomEndSeconds) {
            // 5:00~6:00 之间记录一个随机延迟（1h~2h）
            if (nextPushTime == 0L) {
                // Computed only on the first call in the window. The value is the time since
                // MMKVWeatherRepository.getLastAlertReqTime() plus KotlinRandom.Default.nextLong with bounds of one hour
                // (3600000) and two hours (7200000) in milliseconds.
                nextPushTime = System.currentTimeMillis() - MMKVWeatherRepository.getLastAlertReqTime() + KotlinRandom.Default.nextLong(
                    3600000L, 7200000L
                )
            }
        } else if (secondsSinceMidnight >= forbiddenStartSeconds && secondsSinceMidnight < forbiddenEndSeconds) {
            // Clearing here is what allows the next 5:00–6:00 window to compute a new value.
            nextPushTime = 0L
        } else {
            // This is the only path that returns true: any time from 6:00 (21600 s) until
            // midnight.
            return true
        }

        // Both blocked windows fall through to here.
        return false
    }

    init {
        // Draws one value in 0..120 from the default generator and does not store it, so
        // construction leaves every field unchanged.
        KotlinRandom.Default.nextInt(121)
    }

    /**
     * 执行今日天气预报通知推送
     */
    suspend fun todayWeatherPush() {
        // Written before any data or date check, so this key updates even when no notification
        // follows. MMKV failures are swallowed so that they cannot stop the push.
        val time = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("last_weather_push_show_time", time)
        } catch (e: Exception) {
        }
        // Any exception inside this block is caught, including a failed cast or repository error.
        // return@runCatching ends the whole push silently.
        runCatching {
            val currentWeather = MMKVWeatherRepository.getCurrentWeather()
            // Both the current weather and its main section are required. The notification builder
            // receives the full object.
            if (currentWeather == null || currentWeather.main == null) {
                return@runCatching
            }
            // 记录天气数据最后一次拉取的时间
            val time = System.currentTimeMillis()
            try {
                // Unlike the show time, this key is written only after the cached weather passes
                // the null checks.
                MMKV.defaultMMKV().encode("last_weather_data_fetch_time", time)
            } catch (e: Exception) {
            }

            // A missing key or a failed read yields an empty string, and then the same-date
            // comparison below does not match.
            val lastDateTime = try {
                MMKV.defaultMMKV().decodeString("last_weather_push_show_date")?:""
            } catch (e: Exception) {
                ""
            }
            // 如果今天已经推送过了，直接退出
            if (DateUtils.formatDate(System.currentTimeMillis()) == lastDateTime) {
                return@runCatching
            }

            // This is an unchecked cast. If the repository returns a list that is not an
            // ArrayList, a ClassCastException is thrown, the outer runCatching catches it, and
            // nothing is shown.
            val pushTodayWeather = MMKVWeatherRepository.getPushTodayWeather() as ArrayList<WeatherInfo>

            // The notification is built and posted on the main dispatcher. This push suspends
            // until the block finishes.
            withContext(Dispatchers.Main) {
                try {
                    // 更新今日已经推送的标记记录
                    MmkvStore.putString(
                        "last_weather_push_show_date",
                        DateUtils.formatDate(System.currentTimeMillis())
                    )
                    // 更新最后一次已经推送信息的记录
                    MmkvStore.putObject("key_last_weather_push_show", currentWeather)
                    // The date and the last-shown weather are stored before the build. If the
                    // build or post throws, the date stays marked and no retry happens that day.
                    val notificationManagerCompat =
                        NotificationManagerCompat.from(NewsApplication.INSTANCE)
                    // Both push methods use id 10005, so each one removes whatever the other last
                    // posted before posting its own.
                    notificationManagerCompat.cancel(10005)
                    val notification = NotificationHelper.buildWeatherNotification(
                        NewsApplication.INSTANCE.applicationContext,
                        currentWeather,
                        pushTodayWeather
                    )
                    notificationManagerCompat.notify(10005, notification)
                    // The ad preload and the event run only after notify returns without throwing.
                    AdHelper.preloadMetaAds()
                    UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", "Weather")
                } catch (e: Throwable) {
                    // 1秒内只直接上报一次，其余的随机延迟后上报
                    if (System.currentTimeMillis() - ErrorReporter.lastReportTime > 1000L) {
                        ErrorReporter.lastReportTime = System.currentTimeMillis()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } else {
                        NewsCoroutines.runDelayed(Random().nextInt(50) * 10, CrashReportTask(e))
                    }
                }
            }
        }
    }

    /**
     * 执行未来天气预报通知显示
     */
    suspend fun futureWeatherPush() {
        // As in todayWeatherPush, this is written before any check, so it records attempts as well
        // as shows.
        val time = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("last_weather_push_show_time", time)
        } catch (e: Exception) {
        }
        runCatching {
            // An empty forecast list ends the push here. A list with one to four entries passes
            // this check and is rejected later at the size check.
            val pushNextWeather = MMKVWeatherRepository.getPushNextWeather()
            val currentWeather = MMKVWeatherRepository.getCurrentWeather()
            if (currentWeather == null || currentWeather?.main == null || pushNextWeather.isEmpty()) {
                return@runCatching
            }

            // 记录天气数据最后一次拉取的时间
            val time = System.currentTimeMillis()
            // Written only after the weather and forecast checks pass.
            try {
                MMKV.defaultMMKV().encode("last_weather_data_fetch_time", time)
            } catch (e: Exception) {
            }

            // 更新今日已经推送的标记记录
            val futureShowDate = DateUtils.formatDate(System.currentTimeMillis())
            try {
                // Written before the notification is built. This marker is set even when the list
                // is too short or building fails, and this method never reads it back.
                MMKV.defaultMMKV().encode("last_future_weather_push_show_date", futureShowDate)
            } catch (e: Exception) {
            }
            // The tail of this block runs only when a notification was built.
            // AdHelper.preloadMetaAds and the Sum_Push_Show event fire only when view is not
            // null.
            withContext(Dispatchers.Main) {
                // 更新最后一次已经推送信息的记录
                try {
                    // The current weather is stored as Gson JSON under the key that
                    // todayWeatherPush fills through MmkvStore.putObject. Every failure here is
                    // swallowed, so the build still runs.
                    val mmkv = MMKV.defaultMMKV()
                    if (currentWeather == null) {
                        mmkv.removeValueForKey("key_last_weather_push_show")
                    } else {
                        val json = GsonHolder.getGson().toJson(currentWeather)
                        try {
                            MMKV.defaultMMKV().encode("key_last_weather_push_show", json)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                }

                val application = NewsApplication.INSTANCE
                val notificationManagerCompat =
                    NotificationManagerCompat.from(application)
                // The previous id-10005 notification is cancelled before building. If the build
                // below yields null, the user is left with no weather notification at all.
                notificationManagerCompat.cancel(10005)

                // 构建新的天气通知
                val view = application.let { app ->
                    if (pushNextWeather.size >= 5) {
                        // Any exception while building the views or the notification produces null
                        // rather than propagating, so a missing resource or a bad field just
                        // cancels the post.
                        kotlin.runCatching {
                            var location = CityLocator.store.getDisplayCityName()
                            // The expanded layout shows current conditions plus four forecast
                            // slots, each with a weekday label, an icon and the combined tempStr.
                            val pushSmallRemoteView =
                                RemoteViews(
                                    app.packageName,
                                    R.layout.layout_weather_forecast_notification_new
                                )
                                    .apply {
                                        setImageViewResource(
                                            R.id.img_temperature,
                                            currentWeather.resId
                                        )
                                        setTextViewText(R.id.tv_location, location)
                                        setTextViewText(R.id.tv_time, currentWeather.currentTime)
                                        setTextViewText(
                                            R.id.tv_weather_desc,
                                            currentWeather.weather?.getMainDesc(app) ?: ""
                                        )
                                        setTextViewText(
                                            R.id.tv_weather_detail,
                                            currentWeather.main?.rangTempDes ?: ""
                                        )
                                        setTextViewText(R.id.tv_temperature, currentWeather.main?.tempDes)
                                        setTextViewText(R.id.unit, WeatherConst.unit)

                                        // Entry 1 fills the first forecast slot, then entries 2, 3
                                        // and 4 fill the next1, next2 and next3 slots in order.
                                        val weatherInfo1 = pushNextWeather[1]
                                        setTextViewText(R.id.tv_present_time, app.getString(weatherInfo1.showWeekDayResId))
                                        setImageViewResource(R.id.img_present, weatherInfo1.resId)
                                        setTextViewText(R.id.tv_present_temperature, weatherInfo1.tempStr)

                                        val weatherInfo2 = pushNextWeather[2]
                                        setTextViewText(R.id.tv_time_next1, app.getString(weatherInfo2.showWeekDayResId))
                                        setImageViewResource(R.id.img_next1, weatherInfo2.resId)
                                        setTextViewText(R.id.tv_next1_temperature, weatherInfo2.tempStr)

                                        val weatherInfo3 = pushNextWeather[3]
                                        setTextViewText(R.id.tv_time_next2, app.getString(weatherInfo3.showWeekDayResId))
                                        setImageViewResource(R.id.img_next2, weatherInfo3.resId)
                                        setTextViewText(R.id.tv_next2_temperature, weatherInfo3.tempStr)

                                        val weatherInfo4 = pushNextWeather[4]
                                        setTextViewText(R.id.tv_time_next3, app.getString(weatherInfo4.showWeekDayResId))
                                        setImageViewResource(R.id.img_next3, weatherInfo4.resId)
                                        setTextViewText(R.id.tv_next3_temperature, weatherInfo4.tempStr)
                                    }

                            // The compact layout repeats the four slots but splits each
                            // temperature into maxTempStr and minTempStr views. These are the
                            // views that dark mode recolours below.
                            val pushSmallRemoteView64 =
                                RemoteViews(app.packageName, R.layout.layout_weather_forecast_notification_64)
                                    .apply {
                                        setTextViewText(R.id.tv_location, location)
                                        setTextViewText(R.id.tv_temperature, currentWeather.main?.tempDes)
                                        setImageViewResource(R.id.img_temperature, currentWeather.resId)

                                        val weatherInfo1 = pushNextWeather[1]
                                        setTextViewText(R.id.tv_present_time, app.getString(weatherInfo1.showWeekDayResId))
                                        setImageViewResource(R.id.img_present, weatherInfo1.resId)
                                        setTextViewText(R.id.tv_present_temperature, weatherInfo1.maxTempStr)
                                        setTextViewText(R.id.tv_present_temperature2, "${weatherInfo1.minTempStr}")

                                        val weatherInfo2 = pushNextWeather[2]
                                        setTextViewText(R.id.tv_time_next1, app.getString(weatherInfo2.showWeekDayResId))
                                        setImageViewResource(R.id.img_next1, weatherInfo2.resId)
                                        setTextViewText(R.id.tv_next1_temperature, weatherInfo2.maxTempStr)
                                        setTextViewText(R.id.tv_next1_temperature2, "${weatherInfo2.minTempStr}")

                                        val weatherInfo3 = pushNextWeather[3]
                                        setTextViewText(R.id.tv_time_next2, app.getString(weatherInfo3.showWeekDayResId))
                                        setImageViewResource(R.id.img_next2, weatherInfo3.resId)
                                        setTextViewText(R.id.tv_next2_temperature, weatherInfo3.maxTempStr)
                                        setTextViewText(R.id.tv_next2_temperature2, "${weatherInfo3.minTempStr}")

                                        val weatherInfo4 = pushNextWeather[4]
                                        setTextViewText(R.id.tv_time_next3, app.getString(weatherInfo4.showWeekDayResId))
                                        setImageViewResource(R.id.img_next3, weatherInfo4.resId)
                                        setTextViewText(R.id.tv_next3_temperature, weatherInfo4.maxTempStr)
                                        setTextViewText(R.id.tv_next3_temperature2, "${weatherInfo4.minTempStr}")
                                        setTextViewText(R.id.unit, WeatherConst.unit)
                                    }

                            // This layout is created only on Android 12 (API 31) and above.
                            // Earlier versions get null and use one of the other branches.
                            val pushSmallRemoteView48 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                RemoteViews(app.packageName, R.layout.layout_weather_present_notification_48)
                                    .apply {
                                        setTextViewText(R.id.tv_location, location)
                                        setTextViewText(
                                            R.id.tv_weather_desc,
                                            currentWeather.weather?.getMainDesc(app) ?: ""
                                        )
                                        setTextViewText(
                                            R.id.tv_weather_detail,
                                            currentWeather.main?.rangTempDes ?: ""
                                        )
                                        setTextViewText(R.id.tv_temperature, currentWeather.main?.tempDes)
                                        setImageViewResource(R.id.img_temperature, currentWeather.resId)
                                        setTextViewText(R.id.unit, WeatherConst.unit)
                                    }
                            } else {
                                null
                            }

                            // Dark mode recolours only the views of the 64 layout. The expanded
                            // and 48 layouts keep the colours from their layout files.
                            if (ThemeHelper.isDarkMode()) {
                                val tone = ThemeHelper.themeFor(app)
                                pushSmallRemoteView64.setTextColor(R.id.tv_location, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_temperature, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.unit, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_present_time, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_present_temperature, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_present_temperature2, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_time_next1, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next1_temperature, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next1_temperature2, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_time_next2, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next2_temperature, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next2_temperature2, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_time_next3, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next3_temperature, tone.textColor)
                                pushSmallRemoteView64.setTextColor(R.id.tv_next3_temperature2, tone.textColor)
                            }

                            // The group key carries the current time in milliseconds, so each post
                            // gets its own group and is not bundled with earlier ones.
                            val builder = NotificationCompat.Builder(app, "weather_push")
                                .setSmallIcon(R.drawable.ic_notice)
                                .setColor(app.getColor(R.color.c5))
                                .setSilent(false)
                                .setAutoCancel(true)
                                .setGroup("push_" + System.currentTimeMillis())

                            // Branch order matters. On API 31+ the 48 layout serves as the
                            // collapsed and heads-up view. On API 29–30 for devices other than
                            // Xiaomi, the expanded layout is used for both states. Everywhere else
                            // the 64 layout is collapsed and the expanded layout is the big view.
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && pushSmallRemoteView48 != null -> builder.apply {
                                    setCustomHeadsUpContentView(pushSmallRemoteView48)
                                    setCustomContentView(pushSmallRemoteView48)
                                    setCustomBigContentView(pushSmallRemoteView)
                                }
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceUtils.isXiaomi() ->
                                    builder.apply {
                                        setCustomContentView(pushSmallRemoteView)
                                        setCustomBigContentView(pushSmallRemoteView)
                                    }
                                else -> builder.apply {
                                    setCustomContentView(pushSmallRemoteView64)
                                    setCustomBigContentView(pushSmallRemoteView)
                                }
                            }

                            // The title and the text both show the same main weather description.
                            // An empty string is used when weather is null.
                            builder.setContentText(currentWeather.weather?.getMainDesc(app) ?: "")
                                .setContentTitle(currentWeather.weather?.getMainDesc(app) ?: "")
                                .setContentIntent(MainActivity.createBadWeatherIntent(6, false).let { intent ->
                                    runCatching {
                                        // API 31+ requires a mutability flag, so FLAG_IMMUTABLE is
                                        // added there. If creating the PendingIntent fails, the
                                        // trace is printed and the content intent is null, and the
                                        // notification is still built.
                                        PendingIntent.getActivity(
                                            app,
                                            30005,
                                            intent,
                                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or
                                                    PendingIntent.FLAG_UPDATE_CURRENT
                                        )
                                    }.onFailure {
                                        it.printStackTrace()
                                    }.getOrNull()
                                })
                                .apply {
                                    // The full-screen intent is attached only when the helper
                                    // reports it enabled. It is passed with highPriority false. A
                                    // creation failure leaves it null without stopping the build.
                                    if (NotificationHelper.isFullScreenNoticeEnabled()) {
                                        setFullScreenIntent(
                                            runCatching {
                                                PendingIntent.getActivity(
                                                    app,
                                                    30005,
                                                    PushIntentFactory.weatherCard(2),
                                                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or
                                                            PendingIntent.FLAG_UPDATE_CURRENT
                                                )
                                            }.onFailure {
                                                it.printStackTrace()
                                            }.getOrNull(), false
                                        )
                                    }
                                }

                            // These push-id markers are written right after the build succeeds,
                            // just before the notify below.
                            builder.build().apply {
                                // 记录推送标识
                                try {
                                    MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
                                } catch (e: Exception) {
                                }
                                try {
                                    MMKV.defaultMMKV().encode("intent_key_push_id", 10005)
                                } catch (e: Exception) {
                                }
                            }
                        }.getOrNull()
                    } else {
                        null
                    }
                }
                // A null view, from a short list or a build failure, skips posting, the date
                // marker, the ad preload and the event.
                view?.let {
                    notificationManagerCompat.notify(10005, it)
                    val showDate = DateUtils.formatDate(System.currentTimeMillis())
                    try {
                        // The same date key that todayWeatherPush checks, so a forecast shown
                        // today stops today's-weather push for the rest of the date.
                        MMKV.defaultMMKV().encode("last_weather_push_show_date", showDate)
                    } catch (e: Exception) {
                    }

                    AdHelper.preloadMetaAds()
                    UpEventUtils.logSubBehavior(
                        "Sum_Push_Show",
                        "Function",
                        "Weather"
                    )
                }
            }
        }
    }

    companion object {
        /**
         * A single insertion-ordered map shared by every instance through the companion object.
         * LinkedHashMap does no locking of its own.
         */
        val cache = LinkedHashMap<Any, Any>()
    }
}

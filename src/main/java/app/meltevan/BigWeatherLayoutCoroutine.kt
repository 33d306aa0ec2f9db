/*
 * Builds the RemoteViews for the big weather desk widget from weather cached in
 * MMKVWeatherRepository, after first storing the build time in MMKV. With no current weather it
 * shows an empty state whose icon and text depend on connectivity, and a tap sends a refresh
 * request to MelteVanService. Otherwise it fills current conditions, seven hourly slots and four
 * daily trend rows through NewsMelteVanHelper, and a tap opens the splash screen. The daily
 * max/min range is computed over all shown days before any trend row is bound, because every row
 * receives the same range.
 */
package app.meltevan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.telrenia.android.localnews.meltevan.BigWeatherMelteVan
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.coroutineScope

import app.location.CityLocator
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.util.DisplayUtils
import app.network.NetworkUtils
import util.RuleStore

class BigWeatherLayoutCoroutine {
    /**
     * Only populates and returns the RemoteViews; pushing them to AppWidgetManager is left to the
     * caller.
     */
    suspend fun bigWeatherLayout(context: Context, appWidgetId: Int): RemoteViews =
        coroutineScope {
            // The key embeds the BigWeatherMelteVan class name, so this widget class keeps its own
            // last-update timestamp.
            val key = "last_up_desk_widget_time_${BigWeatherMelteVan::class.java.name}"
            val time = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode(key, time)
            } catch (e: Exception) {
                // A failed MMKV write is caught here, so the widget layout is still built.
                e.toString()
            }
            val views = RemoteViews(context.packageName, R.layout.view_big_weather_desk_widget)
            val hourlyWeatherList = MMKVWeatherRepository.getTodayWeather() as ArrayList<WeatherInfo>
            // Cast to ArrayList because this list is trimmed with removeFirst further down.
            val nextWeatherList = MMKVWeatherRepository.getNextWeather() as ArrayList<WeatherInfo>
            views.setTextViewText(R.id.tv_location, CityLocator.getLocationName())
            val curWeatherInfo = MMKVWeatherRepository.getCurrentWeather()
            if (curWeatherInfo == null) {
                views.setViewVisibility(R.id.rl_content, View.GONE)
                views.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
                // Connected but without data shows the generic no-data message; offline shows the
                // network-failure message instead.
                if (NetworkUtils.isNetworkConnected(context)) {
                    views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
                    views.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_NoData))
                } else {
                    views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
                    views.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_Comment_Failed_Network))
                }
                // Tapping the empty state asks the service to refresh this widget
                val intent = Intent(context, MelteVanService::class.java)
                intent.action = "REFRESH_WIDGET"
                intent.putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                intent.putExtra("EXTRA_KEY_WIDGET_TYPE", 6)
                // Using appWidgetId as the request code keeps each widget's PendingIntent
                // distinct, and FLAG_UPDATE_CURRENT replaces the extras of an existing one;
                // FLAG_IMMUTABLE is added on Android 12 and later, where a mutability flag is
                // required.
                views.setOnClickPendingIntent(
                    R.id.rootView,
                    PendingIntent.getService(
                        context, appWidgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
                    )
                )
            } else {
                views.setViewVisibility(R.id.rl_content, View.VISIBLE)
                views.setViewVisibility(R.id.ll_no_data, View.GONE)
                // The big weather icon is loaded as a bitmap sized 104 by 105 dp converted to
                // pixels.
                views.setImageViewBitmap(
                    R.id.iv_weather,
                    NewsMelteVanHelper.loadRoundedBitmap(
                        context, curWeatherInfo.bigResId,
                        DisplayUtils.dpToPx(104f), DisplayUtils.dpToPx(105f)
                    )
                )
                // When main is null these three texts are not set, so the layout keeps whatever it
                // already shows.
                curWeatherInfo.main?.let {
                    views.setTextViewText(R.id.tv_cur_tem_value, it.tempDes)
                    views.setTextViewText(R.id.tv_cur_tem_unit, WeatherConst.getUnit())
                    views.setTextViewText(R.id.tv_tem_rang_value, it.rangTempDesOneUnit)
                }
                views.setTextViewText(
                    R.id.tv_weather_desc,
                    curWeatherInfo.weather?.let { m -> m.getMainDesc(context) }.orEmpty()
                )
                val hourlyCount = hourlyWeatherList.size
                // Always binds seven slots; with only 4 hourly entries, slots 4 to 6 receive a
                // null weatherInfo.
                for (i in 0 until 7) {
                    val weatherInfo = if (i < hourlyCount) hourlyWeatherList[i] else null
                    when (i) {
                        0 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_1, R.id.tv_time_1,
                            R.id.iv_weather_icon_1, R.id.tv_tem_1
                        )

                        1 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_2, R.id.tv_time_2,
                            R.id.iv_weather_icon_2, R.id.tv_tem_2
                        )

                        2 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_3, R.id.tv_time_3,
                            R.id.iv_weather_icon_3, R.id.tv_tem_3
                        )

                        3 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_4, R.id.tv_time_4,
                            R.id.iv_weather_icon_4, R.id.tv_tem_4
                        )

                        4 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_5, R.id.tv_time_5,
                            R.id.iv_weather_icon_5, R.id.tv_tem_5
                        )

                        5 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_6, R.id.tv_time_6,
                            R.id.iv_weather_icon_6, R.id.tv_tem_6
                        )

                        6 -> NewsMelteVanHelper.bindHourlyWeather(
                            context, views, i, weatherInfo, R.id.ll_weather_7, R.id.tv_time_7,
                            R.id.iv_weather_icon_7, R.id.tv_tem_7
                        )
                    }
                }
                // maxTemper is seeded from the first day, so all-negative maxima (e.g. -4, -1) give -1.
                // minTemper is likewise seeded from the first day, so mins 3, -2, 5 give -2. A day
                // with no main counts as 0 for both.
                var maxTemper = 0
                var minTemper = 0
                var isUseTodayMinMax = true
                // With more than four days the first entry is dropped and the trend no longer uses
                // today's range, e.g. 5 days leave days 2 to 5; four or fewer are kept whole with
                // isUseTodayMinMax true.
                if (nextWeatherList.size > 4) {
                    nextWeatherList.removeFirst()
                    isUseTodayMinMax = false
                }
                val nextCount = nextWeatherList.size
                // Only existing days feed the range, so an empty list leaves both maxTemper and
                // minTemper at 0.
                for (i in 0 until 4) {
                    if (i < nextCount) {
                        val nextInfo = nextWeatherList[i]
                        val min = nextInfo.main?.let { RuleStore.roundTemperature(it.tempMin) } ?: 0
                        val max = nextInfo.main?.let { RuleStore.roundTemperature(it.tempMax) } ?: 0
                        if (i == 0 || max > maxTemper) maxTemper = max
                        if (i == 0 || min < minTemper) minTemper = min
                    }
                }
                // getOrNull hands null to rows past the end of the list, e.g. rows 2 and 3 when
                // only two days remain.
                for (i in 0 until 4) {
                    val nextInfo = nextWeatherList.getOrNull(i)
                    when (i) {
                        0 -> NewsMelteVanHelper.bindWeatherTrend(
                            context, views, i, isUseTodayMinMax, nextInfo,
                            maxTemper, minTemper, R.id.tv_day_time_1,
                            R.id.iv_day_weather_icon_1, R.id.tv_day_tem_min_1,
                            R.id.iv_day_tem_1, R.id.tv_day_tem_max_1
                        )

                        1 -> NewsMelteVanHelper.bindWeatherTrend(
                            context, views, i, isUseTodayMinMax, nextInfo,
                            maxTemper, minTemper, R.id.tv_day_time_2,
                            R.id.iv_day_weather_icon_2, R.id.tv_day_tem_min_2,
                            R.id.iv_day_tem_2, R.id.tv_day_tem_max_2
                        )

                        2 -> NewsMelteVanHelper.bindWeatherTrend(
                            context, views, i, isUseTodayMinMax, nextInfo,
                            maxTemper, minTemper, R.id.tv_day_time_3,
                            R.id.iv_day_weather_icon_3, R.id.tv_day_tem_min_3,
                            R.id.iv_day_tem_3, R.id.tv_day_tem_max_3
                        )

                        3 -> NewsMelteVanHelper.bindWeatherTrend(
                            context, views, i, isUseTodayMinMax, nextInfo,
                            maxTemper, minTemper, R.id.tv_day_time_4,
                            R.id.iv_day_weather_icon_4, R.id.tv_day_tem_min_4,
                            R.id.iv_day_tem_4, R.id.tv_day_tem_max_4
                        )
                    }
                }
                // The content tap opens the splash intent; its request code comes from
                // NewsMelteVanHelper.nextRequestCode rather than the widget id.
                val pendingIntent = NewsMelteVanHelper.splashIntent(context).run {
                    PendingIntent.getActivity(
                        context, NewsMelteVanHelper.nextRequestCode(),
                        this, (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
            }
            // The same RemoteViews instance is returned whichever branch ran.
            views
        }
}

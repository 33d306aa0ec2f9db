/*
 * Builds the RemoteViews for one instance of the long weather widget from cached weather data. It
 * first stamps the current time into MMKV, then reads today's hourly list and the current weather
 * from MMKVWeatherRepository. With no current weather it shows a no-data or no-network panel whose
 * tap sends a refresh request to MelteVanService. Otherwise it fills the big icon, temperature,
 * description and seven hourly slots, and a tap opens the splash screen. The caller receives the
 * finished RemoteViews and must push it to AppWidgetManager itself.
 */
package app.meltevan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.location.CityLocator
import app.network.NetworkUtils
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.util.DisplayUtils
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.meltevan.LongWeatherMelteVan
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV

/**
 * Holds only the context and the widget instance id; each build call creates a fresh RemoteViews,
 * so nothing carries over between builds.
 */
class LongWeatherLayoutBuilder(
    private val context: Context,
    private val appWidgetId: Int,
) {
    /**
     * The two branches are exclusive: exactly one of rl_content and ll_no_data is made visible,
     * and each branch sets its own click target on rootView.
     */
    suspend fun build(): RemoteViews {
        val classId = LongWeatherMelteVan::class.java.name
        // The key uses the LongWeatherMelteVan class name, not appWidgetId, so every instance of
        // this widget writes the same timestamp entry.
        val key = "last_up_desk_widget_time_$classId"
        val time = System.currentTimeMillis()
        // A storage failure is caught and dropped, so recording the timestamp never stops the
        // layout from being built.
        try {
            MMKV.defaultMMKV().encode(key, time)
        } catch (e: Exception) {
            e.toString()
        }
        val views = RemoteViews(context.packageName, R.layout.view_long_weather_desk_widget)
        val todayWeatherInfoList = MMKVWeatherRepository.getTodayWeather() as ArrayList<WeatherInfo>
        views.setTextViewText(
            R.id.tv_location,
            CityLocator.CityProvider.getLocationName()
        )
        val currentWeather = MMKVWeatherRepository.getCurrentWeather()
        // A null current weather alone selects the empty state; the hourly list is not used in
        // this branch.
        if (currentWeather == null) {
            views.setViewVisibility(R.id.rl_content, View.GONE)
            views.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
            // no data
            if (NetworkUtils.isNetworkConnected(context)) {
                views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
                views.setTextViewText(
                    R.id.tv_no_data,
                    context.getString(R.string.App_NoData)
                )
            } else {
                views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
                views.setTextViewText(
                    R.id.tv_no_data,
                    context.getString(R.string.App_Comment_Failed_Network)
                )
            }
            // Tapping the empty state asks MelteVanService to refresh this instance instead of
            // opening the app; the type extra is 5 here and 1 in MinNewsLayoutBuilder.
            val serviceIntent = Intent(context, MelteVanService::class.java).apply {
                action = "REFRESH_WIDGET"
                putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                putExtra(
                    "EXTRA_KEY_WIDGET_TYPE",
                    5
                )
            }
            // appWidgetId is the request code so each instance gets its own PendingIntent; intents
            // that differ only in extras share one PendingIntent, and FLAG_UPDATE_CURRENT would
            // then overwrite another instance's EXTRA_KEY_APP_WIDGET_ID. FLAG_IMMUTABLE is added
            // from Android 12 (S), where a mutability flag is required.
            val pendingIntent = PendingIntent.getService(
                context,
                appWidgetId,
                serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        } else {
            views.setViewVisibility(R.id.rl_content, View.VISIBLE)
            views.setViewVisibility(R.id.ll_no_data, View.GONE)
            // bigResId is drawn as a rounded bitmap 104 by 105 dp, converted to pixels for the
            // current display.
            val resId = currentWeather.bigResId
            views.setImageViewBitmap(
                R.id.iv_weather,
                NewsMelteVanHelper.loadRoundedBitmap(
                    context,
                    resId,
                    DisplayUtils.dpToPx(104f),
                    DisplayUtils.dpToPx(105f)
                )
            )
            val weatherMain = currentWeather.main
            // Without main, the current temperature, unit and range views keep whatever the layout
            // defines.
            if (weatherMain != null) {
                views.setTextViewText(R.id.tv_cur_tem_value, weatherMain.tempDes)
                views.setTextViewText(R.id.tv_cur_tem_unit, WeatherConst.getUnit())
                views.setTextViewText(
                    R.id.tv_tem_rang_value, weatherMain.rangTempDesOneUnit
                )
            }
            // A missing weather entry gives an empty description instead of null.
            val weatherDesc = currentWeather.weather?.getMainDesc(context).orEmpty()
            views.setTextViewText(R.id.tv_weather_desc, weatherDesc)

            val weatherCount = todayWeatherInfoList.size
            val weatherCountShow = 7
            // Always binds exactly seven slots whatever the list size; indexes past the end pass
            // null. With 3 entries, slots 1 to 3 get data and slots 4 to 7 get null; entries
            // beyond the seventh are never shown.
            for (i in 0 until weatherCountShow) {
                val currentWeatherInfo: WeatherInfo? =
                    if (i < weatherCount) todayWeatherInfoList[i] else null
                // Index i maps to the view ids ending in i + 1, so index 0 fills ll_weather_1,
                // tv_time_1, iv_weather_icon_1 and tv_tem_1.
                when (i) {
                    0 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_1,
                        R.id.tv_time_1,
                        R.id.iv_weather_icon_1,
                        R.id.tv_tem_1
                    )

                    1 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_2,
                        R.id.tv_time_2,
                        R.id.iv_weather_icon_2,
                        R.id.tv_tem_2
                    )

                    2 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_3,
                        R.id.tv_time_3,
                        R.id.iv_weather_icon_3,
                        R.id.tv_tem_3
                    )

                    3 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_4,
                        R.id.tv_time_4,
                        R.id.iv_weather_icon_4,
                        R.id.tv_tem_4
                    )

                    4 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_5,
                        R.id.tv_time_5,
                        R.id.iv_weather_icon_5,
                        R.id.tv_tem_5
                    )

                    5 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_6,
                        R.id.tv_time_6,
                        R.id.iv_weather_icon_6,
                        R.id.tv_tem_6
                    )

                    6 -> NewsMelteVanHelper.bindHourlyWeather(
                        context,
                        views,
                        i,
                        currentWeatherInfo,
                        R.id.ll_weather_7,
                        R.id.tv_time_7,
                        R.id.iv_weather_icon_7,
                        R.id.tv_tem_7
                    )
                }
            }

            // click
            val intent = NewsMelteVanHelper.splashIntent(context)
            // In the data state a tap launches the splash intent as an activity, with the request
            // code from nextRequestCode() rather than appWidgetId.
            views.setOnClickPendingIntent(
                R.id.rootView,
                PendingIntent.getActivity(
                    context,
                    NewsMelteVanHelper.nextRequestCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            or if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        return views
    }
}

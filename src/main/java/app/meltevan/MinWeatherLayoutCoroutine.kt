/*
 * Builds the RemoteViews for a weather app widget, identified by appWidgetId. It first records the
 * current time in MMKV, then reads the cached current weather from MMKVWeatherRepository. When
 * there is no weather, it shows a no-data placeholder whose icon and text depend on network
 * availability, and tapping it sends a refresh request to MelteVanService. When weather exists, it
 * fills in the icon, temperature, range and description, and tapping opens the splash activity
 * from NewsMelteVanHelper.
 */
package app.meltevan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.meltevan.MinWeatherMelteVan
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import app.location.CityLocator
import app.network.NetworkUtils
import app.util.DisplayUtils
import app.newsrepo.mmkv.MMKVWeatherRepository

suspend fun CoroutineScope.minWeatherRemoteViews(
    context: Context,
    appWidgetId: kotlin.Int
): RemoteViews {
    // The key joins a fixed prefix with the fully qualified class name of MinWeatherMelteVan, so
    // this timestamp has its own entry keyed by that class.
    val newsWidgetViewUpdateWeatherTimingKey = "last_up_desk_widget_time" + "_" + MinWeatherMelteVan::class.java.name
    val cTime = System.currentTimeMillis()
    // Any exception from the MMKV write is swallowed, so a failed timestamp write never stops the
    // layout from being built.
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    try {
        MMKV.defaultMMKV().encode(newsWidgetViewUpdateWeatherTimingKey, cTime)
    } catch (e: java.lang.Exception) {
    }
    val localWeatherRemoteViews = RemoteViews(context.packageName, R.layout.view_min_weather_desk_widget)
    MMKVWeatherRepository.getWeather()
    localWeatherRemoteViews.setTextViewText(R.id.tv_location, CityLocator.getLocationName())
    val currentWeather = MMKVWeatherRepository.getCurrentWeather()
    // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added only
    // there. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's
    // extras.
    val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT < 31) 0 else PendingIntent.FLAG_IMMUTABLE)
    if (currentWeather == null) {
        localWeatherRemoteViews.setViewVisibility(R.id.rl_content, View.GONE)
        localWeatherRemoteViews.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
        // Online, a missing forecast is shown as plain "no data". Offline, it is shown as a
        // network failure.
        if (NetworkUtils.isNetworkAvailable(context)) {
            localWeatherRemoteViews.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
            localWeatherRemoteViews.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_NoData))
        } else {
            localWeatherRemoteViews.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
            localWeatherRemoteViews.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_Comment_Failed_Network))
        }
        val intent = Intent(context, MelteVanService::class.java).apply {
            action = "REFRESH_WIDGET"
            putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
            putExtra("EXTRA_KEY_WIDGET_TYPE", 4)
        }
        // The request code is appWidgetId, so each widget keeps its own service PendingIntent.
        // With FLAG_UPDATE_CURRENT, one widget's extras therefore never overwrite another's.
        val pendingIntent: PendingIntent =
            PendingIntent.getService(context, appWidgetId, intent, pendingFlags)
        // Tapping the placeholder asks MelteVanService to refresh this widget rather than
        // opening the app.
        localWeatherRemoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
    } else {
        localWeatherRemoteViews.setViewVisibility(R.id.rl_content, View.VISIBLE)
        localWeatherRemoteViews.setViewVisibility(R.id.ll_no_data, View.GONE)
        // The weather's large drawable is turned into a rounded bitmap of 81dp by 95dp before it
        // is handed to the RemoteViews.
        val temResID: kotlin.Int = currentWeather.bigResId
        localWeatherRemoteViews.setImageViewBitmap(
            R.id.iv_weather, NewsMelteVanHelper.loadRoundedBitmap(
            context,
            temResID,
            DisplayUtils.dp2px(81f),
            DisplayUtils.dp2px(95f)
        )
        )
        // When main is null, the three temperature views are left untouched and keep whatever the
        // layout or an earlier update put there.
        with(currentWeather.main) {
            if (this != null) {
                localWeatherRemoteViews.setTextViewText(R.id.tv_cur_tem_value, tempDes)
                localWeatherRemoteViews.setTextViewText(R.id.tv_cur_tem_unit, WeatherConst.getUnit())
                localWeatherRemoteViews.setTextViewText(R.id.tv_tem_rang_value, rangTempDesOneUnit)
            }
        }
        // A missing weather entry gives an empty description rather than a null text.
        val weatherDesc = currentWeather.weather?.getMainDesc(context) ?: ""
        localWeatherRemoteViews.setTextViewText(R.id.tv_weather_desc, weatherDesc)
        val intent = NewsMelteVanHelper.splashIntent(context)
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(context, NewsMelteVanHelper.nextRequestCode(), intent, pendingFlags)
        localWeatherRemoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
    }
    return localWeatherRemoteViews
}

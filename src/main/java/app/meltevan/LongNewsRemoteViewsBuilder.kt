/*
 * Builds the RemoteViews for one instance of a two-story news desk widget, identified by
 * appWidgetId. build first records the current time in MMKV and fills the layout with loading
 * text. It then fetches news items. With none, it shows a no-data panel whose tap asks
 * MelteVanService to refresh this widget. Otherwise it loads both cover images and the weather in
 * parallel on the IO dispatcher, then fills in location, weather, titles, media badges and a tap
 * target for each story. build only returns the views; pushing them to AppWidgetManager is left to
 * the caller, such as LongWeatherWidgetUpdater.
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
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.meltevan.LongNewsMelteVan
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LongNewsRemoteViewsBuilder(
    private val context: Context,
    private val appWidgetId: Int
) {

    suspend fun build(): RemoteViews {
        return coroutineScope {
            // The key includes the widget class name, so each widget kind keeps its own
            // last-update time.
            val lastUpWidgetDataKey =
                "last_up_desk_widget_time_${LongNewsMelteVan::class.java.name}"
            val currentTime = System.currentTimeMillis()
            // Any exception from MMKV is caught, so failing to store the timestamp never stops the
            // views from being built.
            try {
                MMKV.defaultMMKV().encode(lastUpWidgetDataKey, currentTime)
            } catch (e: Exception) {
                e.toString()
            }
            val rv =
                RemoteViews(context.packageName, R.layout.view_long_news_desk_widget)
            rv.setTextViewText(R.id.tv_app_name, context.getString(R.string.App_Name))
            // Both titles start as loading text; slot 2 keeps it when only one story comes back,
            // since its title is set only for a second item.
            rv.setTextViewText(R.id.tv_news_title_1, context.getString(R.string.App_Loading_News))
            rv.setTextViewText(R.id.tv_news_title_2, context.getString(R.string.App_Loading_News))

            // News Info
            val twoLongNews =
                NewsMelteVanHelper.fetchWeatherInfo(2)
            // An empty result ends the build early, showing the no-data panel instead of the
            // content area.
            if (twoLongNews.isEmpty()) {
                rv.setViewVisibility(R.id.rl_content, View.GONE)
                rv.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
                // The icon and message tell a missing network apart from an empty feed.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    rv.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
                    rv.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_NoData))
                } else {
                    rv.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
                    rv.setTextViewText(
                        R.id.tv_no_data,
                        context.getString(R.string.App_Comment_Failed_Network)
                    )
                }
                // Tapping anywhere on the widget sends REFRESH_WIDGET to the service, carrying
                // this widget's id and a widget type of 2.
                val refreshIntent: Intent =
                    Intent(context, MelteVanService::class.java).setAction(
                        "REFRESH_WIDGET"
                    )
                        .putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                        .putExtra(
                            "EXTRA_KEY_WIDGET_TYPE",
                            2
                        )
                // Using appWidgetId as the request code gives each widget instance its own
                // PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an existing one;
                // FLAG_IMMUTABLE is added on API 31 and up, where a mutability flag must be given.
                val pendingIntentTmp = PendingIntent.getService(
                    context,
                    appWidgetId,
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
                )
                rv.setOnClickPendingIntent(R.id.rootView, pendingIntentTmp)
                return@coroutineScope rv
            }

            rv.setViewVisibility(R.id.rl_content, View.VISIBLE)
            rv.setViewVisibility(R.id.ll_no_data, View.GONE)
            val news1Natives = twoLongNews[0]
            // Index 0 is safe after the empty check; the second story is optional and is null when
            // only one item came back.
            val news2Natives = if (twoLongNews.size > 1) twoLongNews[1] else null

            // The three loads run concurrently on the IO dispatcher; if one throws, coroutineScope
            // cancels the others and rethrows the failure from build.
            val requestWeatherJob = async(Dispatchers.IO) {
                MMKVWeatherRepository.getWeather()
            }
            val requestNewsCover1Job = async(Dispatchers.IO) {
                loadLongNewsImage1(context, news1Natives)
            }
            val requestNewsCover2Job = async(Dispatchers.IO) {
                loadLongNewsImage2(news2Natives, context)
            }
            val newsCover1 = requestNewsCover1Job.await()
            val newsCover2 = requestNewsCover2Job.await()
            // Awaiting the weather job before reading getCurrentWeather ensures getWeather has
            // finished first; the job's own result is not used.
            requestWeatherJob.await()

            rv.setTextViewText(R.id.tv_location, CityLocator.getCityName())
            val currentWeather = MMKVWeatherRepository.getCurrentWeather()
            if (currentWeather != null) {
                rv.setImageViewResource(R.id.iv_weather, currentWeather.resId)
                // Temperature and unit are filled only when the weather has main data; otherwise
                // the layout's own text remains.
                if (currentWeather.main != null) {
                    rv.setTextViewText(R.id.tv_tem_value, currentWeather.main!!.tempDes)
                    rv.setTextViewText(R.id.tv_tem_unit, WeatherConst.getUnit())
                }
            }
            rv.setImageViewBitmap(R.id.iv_news_cover_1, newsCover1)
            rv.setTextViewText(R.id.tv_news_title_1, news1Natives.title)

            // Voice is checked first, so an item that is both voice and video shows the audio
            // badge; the badge is hidden for any other item.
            when {
                news1Natives.isVoiceNews() -> {
                    rv.setViewVisibility(R.id.iv_flg_1, View.VISIBLE)
                    rv.setImageViewResource(R.id.iv_flg_1, R.drawable.ic_audio_frequency_list)
                }
                news1Natives.isVideoNews() -> {
                    rv.setViewVisibility(R.id.iv_flg_1, View.VISIBLE)
                    rv.setImageViewResource(R.id.iv_flg_1, R.drawable.icon_video)
                }
                else -> {
                    rv.setViewVisibility(R.id.iv_flg_1, View.GONE)
                }
            }

            val intent1 = NewsMelteVanHelper.newsDetailIntent(
                context, news1Natives.id, news1Natives.newsId
            )
            // nextRequestCode supplies the request code for each detail PendingIntent, so intents
            // that differ only in extras are not treated as the same PendingIntent when the codes
            // differ.
            val pendingIntent1 = PendingIntent.getActivity(
                context,
                NewsMelteVanHelper.nextRequestCode(),
                intent1,
                PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
            )
            rv.setOnClickPendingIntent(R.id.ll_news_1, pendingIntent1)
            // The second cover is set even without a second story, using whatever
            // loadLongNewsImage2 returned for a null item.
            rv.setImageViewBitmap(R.id.iv_news_cover_2, newsCover2)
            if (news2Natives != null) {
                rv.setTextViewText(R.id.tv_news_title_2, news2Natives.title)
                when {
                    news2Natives.isVoiceNews() -> {
                        rv.setViewVisibility(R.id.iv_flg_2, View.VISIBLE)
                        rv.setImageViewResource(R.id.iv_flg_2, R.drawable.ic_audio_frequency_list)
                    }
                    news2Natives.isVideoNews() -> {
                        rv.setViewVisibility(R.id.iv_flg_2, View.VISIBLE)
                        rv.setImageViewResource(R.id.iv_flg_2, R.drawable.icon_video)
                    }
                    else -> {
                        rv.setViewVisibility(R.id.iv_flg_2, View.GONE)
                    }
                }
                val intent2 = NewsMelteVanHelper.newsDetailIntent(
                    context, news2Natives.id, news2Natives.newsId
                )
                val pendingIntent2 = PendingIntent.getActivity(
                    context,
                    NewsMelteVanHelper.nextRequestCode(),
                    intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
                )
                rv.setOnClickPendingIntent(R.id.ll_news_2, pendingIntent2)
            }
            return@coroutineScope rv
        }
    }
}

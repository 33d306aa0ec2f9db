/*
 * Builds the RemoteViews for the large news desk widget and returns them to the caller, which must
 * push them to the widget itself. It first records the refresh time in MMKV and sets loading
 * placeholders, then fetches news. With no items it shows a no-data panel and turns the whole
 * widget into a refresh button aimed at MelteVanService. With items it starts the weather and four
 * cover-image loads at once on the IO dispatcher in the caller's scope. After all of them finish,
 * it fills location, weather and up to four slots, each with a cover, title, media badge and
 * detail-screen click.
 */
package app.meltevan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.telrenia.android.localnews.meltevan.BigNewsMelteVan
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.location.CityLocator
import app.network.NetworkUtils
import app.newsrepo.mmkv.MMKVWeatherRepository

/**
 * The context supplies resources and intents, and appWidgetId becomes both the extra and the
 * request code of the refresh intent.
 */
class BigNewsLayoutCoroutine(
    private val context: Context,
    private val appWidgetId: Int,
) {
    /**
     * Suspends until every background load has finished, so the views it returns are complete. The
     * five async jobs belong to the scope that is passed in, so cancelling that scope cancels
     * them.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): RemoteViews {
        // Remember when this widget was last refreshed
        val key = "last_up_desk_widget_time_${BigNewsMelteVan::class.java.name}"
        val currentTimeMillis = System.currentTimeMillis()
        // A failed write is caught and ignored, so rendering goes on without a stored refresh
        // time.
        try {
            MMKV.defaultMMKV().encode(key, currentTimeMillis)
        } catch (e: Exception) {
            e.toString()
        }
        val newViews = RemoteViews(context.packageName, R.layout.view_big_news_desk_widget)
        newViews.setTextViewText(R.id.tv_app_name, context.getString(R.string.App_Name))
        // The placeholders stay wherever no item arrives; with two items, for example, slots 3 and
        // 4 keep the loading text.
        newViews.setTextViewText(R.id.tv_news_title_1, context.getString(R.string.App_Loading_News))
        newViews.setTextViewText(R.id.tv_news_title_2, context.getString(R.string.App_Loading_News))
        newViews.setTextViewText(R.id.tv_news_title_3, context.getString(R.string.App_Loading_News))
        newViews.setTextViewText(R.id.tv_news_title_4, context.getString(R.string.App_Loading_News))
        // The request asks for 4 items to match the four slots, and only indexes 0 to 3 are read
        // below.
        val list = NewsMelteVanHelper.fetchWeatherInfo(4)
        return if (list.isEmpty()) {
            newViews.setViewVisibility(R.id.rl_content, View.GONE)
            newViews.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
            // Connectivity only chooses the message: when online the list is taken as truly empty,
            // and when offline a network-failure icon and text are shown.
            if (NetworkUtils.isNetworkConnected(context)) {
                newViews.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
                newViews.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_NoData))
            } else {
                newViews.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
                newViews.setTextViewText(R.id.tv_no_data, context.getString(R.string.App_Comment_Failed_Network))
            }
            // Widget type 3 and the widget id travel as extras, so the service can tell which
            // widget asked for the refresh.
            val intent = Intent(context, MelteVanService::class.java).apply {
                action = "REFRESH_WIDGET"
                putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                putExtra("EXTRA_KEY_WIDGET_TYPE", 3)
            }
            // Using appWidgetId as the request code gives each widget instance its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. API 31 and above
            // requires an explicit mutability flag, hence FLAG_IMMUTABLE there.
            newViews.setOnClickPendingIntent(R.id.rootView, PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }))
            newViews
        } else {
            newViews.setViewVisibility(R.id.rl_content, View.VISIBLE)
            newViews.setViewVisibility(R.id.ll_no_data, View.GONE)
            // list[0] cannot fail because the list is non-empty here. getOrNull turns missing
            // positions into null, so a one-item list leaves slots 2 to 4 null.
            val newsInfo1 = list[0]
            val newsInfo2 = list.getOrNull(1)
            val newsInfo3 = list.getOrNull(2)
            val newsInfo4 = list.getOrNull(3)
            // Start all loads first, then wait for them in order
            val deferred = coroutineScope.async(Dispatchers.IO, block = AwaitWeatherCoroutine())
            val image1Deferred = coroutineScope.async(Dispatchers.IO, block = AwaitImage1Coroutine(this@BigNewsLayoutCoroutine.context, newsInfo1))
            val image2Deferred = coroutineScope.async(Dispatchers.IO, block = AwaitImage2Coroutine(newsInfo2, this@BigNewsLayoutCoroutine.context))
            val image3Deferred = coroutineScope.async(Dispatchers.IO, block = AwaitImage3Coroutine(newsInfo3, this@BigNewsLayoutCoroutine.context))
            val image4Deferred = coroutineScope.async(Dispatchers.IO, block = AwaitImage4Coroutine(newsInfo4, this@BigNewsLayoutCoroutine.context))
            val awaitResult6 = image1Deferred.await()
            val awaitResult7 = image2Deferred.await()
            val awaitResult8 = image3Deferred.await()
            val awaitResult9 = image4Deferred.await()
            deferred.await()
            newViews.setTextViewText(R.id.tv_location, CityLocator.store.currentCity())
            // When there is no stored weather, the icon and temperature keep their layout
            // defaults; when main is null, only the temperature is skipped.
            val currentWeather = MMKVWeatherRepository.Companion.getCurrentWeather()
            if (null != currentWeather) {
                newViews.setImageViewResource(R.id.iv_weather, currentWeather.resId)
                val main = currentWeather.main
                if (null != main) {
                    newViews.setTextViewText(R.id.tv_tem_value, main.tempDes)
                    newViews.setTextViewText(R.id.tv_tem_unit, WeatherConst.unit)
                }
            }
            newViews.setImageViewBitmap(R.id.iv_news_cover_1, awaitResult6)
            newViews.setTextViewText(R.id.tv_news_title_1, newsInfo1.title)
            // Voice is checked before video, so an item that satisfies both shows the audio badge.
            // The badge is hidden explicitly so that reused views show no stale icon.
            if (newsInfo1.isVoiceNews()) {
                newViews.setViewVisibility(R.id.iv_flg_1, View.VISIBLE)
                newViews.setImageViewResource(R.id.iv_flg_1, R.drawable.ic_audio_frequency_list)
            } else if (newsInfo1.isVideoNews()) {
                newViews.setViewVisibility(R.id.iv_flg_1, View.VISIBLE)
                newViews.setImageViewResource(R.id.iv_flg_1, R.drawable.icon_video)
            } else {
                newViews.setViewVisibility(R.id.iv_flg_1, View.GONE)
            }
            val intent1 = NewsMelteVanHelper.newsDetailIntent(this@BigNewsLayoutCoroutine.context, newsInfo1.id, newsInfo1.newsId)
            // Request codes come from nextRequestCode rather than a constant, because with
            // FLAG_UPDATE_CURRENT, PendingIntents with equal request codes and matching intents
            // would collapse into one and every slot would open the same item.
            newViews.setOnClickPendingIntent(R.id.ll_news_1, PendingIntent.getActivity(this@BigNewsLayoutCoroutine.context, NewsMelteVanHelper.nextRequestCode(), intent1, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }))
            // The cover bitmap is set even when the slot has no item; only the title, badge and
            // click depend on newsInfo2 being non-null.
            newViews.setImageViewBitmap(R.id.iv_news_cover_2, awaitResult7)
            newsInfo2?.let { news ->
                with(newViews) {
                    setTextViewText(R.id.tv_news_title_2, news.title)
                    if (newsInfo2.isVoiceNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_2, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_2, R.drawable.ic_audio_frequency_list)
                    } else if (newsInfo2.isVideoNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_2, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_2, R.drawable.icon_video)
                    } else {
                        newViews.setViewVisibility(R.id.iv_flg_2, View.GONE)
                    }
                    val intent2 = NewsMelteVanHelper.newsDetailIntent(this@BigNewsLayoutCoroutine.context, news.id, news.newsId)
                    newViews.setOnClickPendingIntent(R.id.ll_news_2, PendingIntent.getActivity(this@BigNewsLayoutCoroutine.context, NewsMelteVanHelper.nextRequestCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) {
                        PendingIntent.FLAG_IMMUTABLE
                    } else {
                        0
                    }))
                }
            }
            newViews.setImageViewBitmap(R.id.iv_news_cover_3, awaitResult8)
            // Slot 3 follows the same pattern as slot 2. When newsInfo3 is null, its title stays
            // on the loading text and it gets no click handler.
            newsInfo3?.let { news2 ->
                with(newViews) {
                    setTextViewText(R.id.tv_news_title_3, news2.title)
                    if (newsInfo3.isVoiceNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_3, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_3, R.drawable.ic_audio_frequency_list)
                    } else if (newsInfo3.isVideoNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_3, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_3, R.drawable.icon_video)
                    } else {
                        newViews.setViewVisibility(R.id.iv_flg_3, View.GONE)
                    }
                    val intent3 = NewsMelteVanHelper.newsDetailIntent(this@BigNewsLayoutCoroutine.context, news2.id, news2.newsId)
                    newViews.setOnClickPendingIntent(R.id.ll_news_3, PendingIntent.getActivity(this@BigNewsLayoutCoroutine.context, NewsMelteVanHelper.nextRequestCode(), intent3, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) {
                        PendingIntent.FLAG_IMMUTABLE
                    } else {
                        0
                    }))
                }
            }
            newViews.setImageViewBitmap(R.id.iv_news_cover_4, awaitResult9)
            // Slot 4 follows the same pattern, and a list shorter than four leaves it on its
            // placeholder.
            newsInfo4?.let { news3 ->
                with(newViews) {
                    setTextViewText(R.id.tv_news_title_4, news3.title)
                    if (newsInfo4.isVoiceNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_4, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_4, R.drawable.ic_audio_frequency_list)
                    } else if (newsInfo4.isVideoNews()) {
                        newViews.setViewVisibility(R.id.iv_flg_4, View.VISIBLE)
                        newViews.setImageViewResource(R.id.iv_flg_4, R.drawable.icon_video)
                    } else {
                        newViews.setViewVisibility(R.id.iv_flg_4, View.GONE)
                    }
                    val intent4 = NewsMelteVanHelper.newsDetailIntent(this@BigNewsLayoutCoroutine.context, news3.id, news3.newsId)
                    newViews.setOnClickPendingIntent(R.id.ll_news_4, PendingIntent.getActivity(this@BigNewsLayoutCoroutine.context, NewsMelteVanHelper.nextRequestCode(), intent4, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0))
                }
            }
            // The views are only built here; sending them to AppWidgetManager is left to the
            // caller.
            newViews
        }
    }
}

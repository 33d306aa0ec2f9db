package app.meltevan

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import db.GsonHolder as NewsFormatter
import app.news.repository.NewsRepository
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.util.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.meltevan.BigNewsMelteVan
import com.telrenia.android.localnews.meltevan.BigWeatherMelteVan
import com.telrenia.android.localnews.meltevan.LongNewsMelteVan
import com.telrenia.android.localnews.meltevan.LongWeatherMelteVan
import com.telrenia.android.localnews.meltevan.MinNewsMelteVan
import com.telrenia.android.localnews.meltevan.MinWeatherMelteVan
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import app.util3.NewsCoroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object NewsMelteVanHelper {

    /**
     * Never throws: every read or parse failure ends in a default NewsMelteVanCacheInfo, so
     * callers always get an instance.
     */
    object CacheInfoLoader : () -> NewsMelteVanCacheInfo {
        private const val KEY_CACHE_INFO = "key_news_desk_widget_cache_info"

        override operator fun invoke(): NewsMelteVanCacheInfo {
            val value = try {
                MMKV.defaultMMKV().decodeString(KEY_CACHE_INFO) ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }

            // An empty value covers both a missing key and a failed read, and both yield the
            // default info.
            val cacheInfo = if (value.isNotEmpty()) {
                try {
                    NewsFormatter.fromJson<NewsMelteVanCacheInfo>(value, NewsMelteVanCacheInfo::class.java).let {
                        // Cached info saved under another version code is discarded
                        if (it.appVersionCode != 10103000) {
                            NewsMelteVanCacheInfo()
                        } else {
                            it
                        }
                    }
                } catch (t: Throwable) {
                    // Malformed or mismatched JSON falls back to empty info rather than failing
                    // the widget update.
                    t.printStackTrace()
                    NewsMelteVanCacheInfo()
                }
            } else {
                NewsMelteVanCacheInfo()
            }

            return cacheInfo
        }
    }

    /**
     * Each call builds a new repository over the database for the application context.
     */
    object RepositoryProvider : () -> NewsRepository {
        override fun invoke(): NewsRepository =
            NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))
    }

    /**
     * The default appVersionCode of 0 never equals the code checked on load, so a default instance
     * always loads back as defaults.
     */
    data class NewsMelteVanCacheInfo(
        val appVersionCode: Int = 0,
        var headline: News? = null,
        var news: List<News> = emptyList()
    )

    suspend fun loadNewsBitmap(
        context: Context,
        news: News,
        width: Int,
        height: Int,
        radius: Float
    ): Bitmap? = withContext(Dispatchers.IO) {
        /**
         * Runs on IO because Glide's get() blocks until the bitmap is ready; any load failure
         * gives null.
         */
        try {
            // The image is centre-cropped to width x height first, then its corners are rounded.
            Glide.with(context)
                .asBitmap()
                .load(news.imgUrl)
                .transform(CenterCrop(), RoundedCorners(radius.toInt()))
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private suspend fun News.awaitImage1(context: Context): Bitmap? =
        loadNewsBitmap(
            context,
            this,
            DisplayUtils.dpToPx(60f),
            DisplayUtils.dpToPx(38f),
            DisplayUtils.dpToPx(4f).toFloat()
        )

    /**
     * A null receiver returns null without starting a load.
     */
    private suspend fun News?.awaitImage2(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }

    private suspend fun News?.awaitImage3(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }

    private suspend fun News?.awaitImage4(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }


    private suspend fun awaitWeather() =
        MMKVWeatherRepository.getWeather()

    // Draws each widget type and hands the views to the widget manager; MelteVanService and the
    // providers call these by widget type.
    suspend fun setMinNewsMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        MinNewsWidgetUpdater(manager, appWidgetId, MinNewsLayoutBuilder(context, appWidgetId).build()).update()

    suspend fun setLongNewsMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        LongNewsWidgetUpdateCoroutine().longNewsWidgetUpdate(manager, appWidgetId, LongNewsRemoteViewsBuilder(context, appWidgetId).build())

    suspend fun setBigNewsMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) = coroutineScope {
        updateBigWidget(manager, appWidgetId, BigNewsLayoutCoroutine(context, appWidgetId)(this))
    }

    suspend fun setMinWeatherMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) = coroutineScope {
        MinWeatherWidgetUpdater(manager, appWidgetId, minWeatherRemoteViews(context, appWidgetId)).update()
    }

    suspend fun setLongWeatherMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        LongWeatherWidgetUpdater(manager, appWidgetId, LongWeatherLayoutBuilder(context, appWidgetId).build()).update()

    suspend fun setBigWeatherMelteVanLayout(context: Context, manager: AppWidgetManager, appWidgetId: Int) = coroutineScope {
        BigWeatherWidgetUpdate(manager, appWidgetId, BigWeatherLayoutCoroutine().bigWeatherLayout(context, appWidgetId))(this)
    }

    /**
     * Redraws every placed widget, off the main thread, by the same type ids MelteVanService uses.
     * Callers pass true after the app changed city or units, false from the background push check;
     * both redraw all widgets.
     */
    private fun updateBigWidget(
        manager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        // Replaces the widget's whole layout with views; nothing from earlier updates is merged.
        manager.updateAppWidget(appWidgetId, views)
    }


    /**
     * Asks every placed news widget, and with withWeather also every weather widget, to redraw
     * (city or unit changes pass true, new pushed news false).
     */
    fun checkForUpMelteVan(withWeather: Boolean) {
        val context = NewsApplication.getContext()
        val manager = AppWidgetManager.getInstance(context)
        val providers = mutableListOf<Class<*>>(MinNewsMelteVan::class.java, LongNewsMelteVan::class.java, BigNewsMelteVan::class.java)
        if (withWeather) {
            providers += listOf(MinWeatherMelteVan::class.java, LongWeatherMelteVan::class.java, BigWeatherMelteVan::class.java)
        }
        providers.forEach { provider ->
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isNotEmpty()) {
                context.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setClass(context, provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }
}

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
import android.view.View
import android.app.Activity
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.api.ApiHolder
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.TopNewsResp
import com.telrenia.android.localnews.ui.NotifySplashActivity
import com.telrenia.android.localnews.weather.data.WeatherInfo
import util.RuleStore

object NewsMelteVanHelper {

    /**
     * Never throws: every read or parse failure ends in a default NewsMelteVanCacheInfo, so
     * callers always get an instance.
     */
    object CacheInfoLoader : () -> NewsMelteVanCacheInfo {
        const val KEY_CACHE_INFO = "key_news_desk_widget_cache_info"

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
        var news: List<News> = emptyList(),
        var token: String = "",
        var lastGetNetNewsTime: Long = 0L,
        val cacheNewsIds: MutableSet<Long> = LinkedHashSet(),
        val hasShowNewsIds: MutableSet<Long> = LinkedHashSet()
    ) {
        /** Guards cacheNewsIds and hasShowNewsIds, which the widgets read and write from IO threads. */
        @Transient
        val lock = Any()

        /** Writes this info to MMKV under the version code CacheInfoLoader accepts. */
        fun save() {
            val json = synchronized(lock) {
                NewsFormatter.toJson(copy(appVersionCode = CACHE_VERSION_CODE))
            }
            MMKV.defaultMMKV().encode(CacheInfoLoader.KEY_CACHE_INFO, json)
        }
    }

    /** The version code CacheInfoLoader accepts saved info under. */
    private const val CACHE_VERSION_CODE = 10103000

    /** The widget cache: ids fetched for the widgets and ids already shown, loaded once from MMKV. */
    val cacheInfo: NewsMelteVanCacheInfo by lazy(CacheInfoLoader)

    val newsRepository: NewsRepository by lazy(RepositoryProvider)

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

    internal suspend fun News.awaitImage1(context: Context): Bitmap? =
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
    internal suspend fun News?.awaitImage2(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }

    internal suspend fun News?.awaitImage3(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }

    internal suspend fun News?.awaitImage4(context: Context): Bitmap? =
        this?.let { news ->
            loadNewsBitmap(
                context,
                news,
                DisplayUtils.dpToPx(60f),
                DisplayUtils.dpToPx(38f),
                DisplayUtils.dpToPx(4f).toFloat()
            )
        }


    internal suspend fun awaitWeather() =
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

    /**
     * Me -> Widget: asks the launcher to place the long news widget (Android 8 and later, when the
     * launcher supports it); otherwise tells the user how to add a widget by hand.
     */
    fun openMelteVanGuide(activity: Activity) {
        val manager = AppWidgetManager.getInstance(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(ComponentName(activity, LongNewsMelteVan::class.java), null, null)
        } else {
            Toast.makeText(activity, R.string.widget_guide_manual, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The news a widget shows next: showNum items fetched for the widgets and not shown yet (see
     * showNewsList), or an empty list when there are not enough.
     */
    suspend fun fetchWeatherInfo(showNum: Int): List<News> = coroutineScope { showNewsList(showNum) }

    /**
     * Fetches the widget news (/api/news/v2/forWidget), stores them in Room and adds their ids to
     * the cache with the paging token of the reply. A failed call changes nothing.
     */
    suspend fun fetchTopNews() {
        val (ret, error) = ApiHolder.request { it.fetchTopListFromNetRet() }
        if (error != null) {
            error.printStackTrace()
            return
        }
        val response = ret as? BaseResponse<*> ?: return
        if (response.code != BaseResponse.API_RESULT_OK) return
        val rsp = response.data as? TopNewsResp ?: return
        val list = rsp.list.orEmpty()
        val dao = newsRepository.db.newsDao()
        list.forEach { dao.insertOrUpdate(it) }
        synchronized(cacheInfo.lock) {
            cacheInfo.cacheNewsIds.addAll(list.map { it.newsId })
            cacheInfo.token = rsp.token ?: ""
            cacheInfo.lastGetNetNewsTime = System.currentTimeMillis()
        }
        cacheInfo.save()
    }

    /**
     * The tap target of a widget story: the notification trampoline, which hands the extras on to
     * the splash or main screen; there from 100017 opens the article by its row id and news id.
     */
    fun newsDetailIntent(context: Context, autoId: Long, newsId: Long): Intent =
        Intent(context, NotifySplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("intent_param_from", 100017)
            putExtra("news_auto_id", autoId)
            putExtra("news_id", newsId)
        }

    /** The tap target of a weather widget: from 100018 opens the weather detail. */
    fun splashIntent(context: Context): Intent =
        Intent(context, NotifySplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("intent_param_from", 100018)
        }

    private const val KEY_REQUEST_CODE = "key_desk_widget_request_code"

    /**
     * A request code no other widget PendingIntent uses, so each tap target keeps its own extras.
     * The counter is kept in MMKV because PendingIntents outlive the process.
     */
    @Synchronized
    fun nextRequestCode(): Int {
        val mmkv = MMKV.defaultMMKV()
        val code = (mmkv.decodeInt(KEY_REQUEST_CODE, 1000) + 1).let { if (it >= 1_000_000) 1000 else it }
        mmkv.encode(KEY_REQUEST_CODE, code)
        return code
    }

    /**
     * The drawable resId drawn into a width x height bitmap (widget RemoteViews can't size vector
     * drawables themselves); null when it can't be loaded.
     */
    fun loadRoundedBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap? =
        try {
            ContextCompat.getDrawable(context, resId)?.toBitmap(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /**
     * One hourly slot of a weather widget: "now" for the first, else the hour, with icon and
     * temperature. A slot without an entry is hidden.
     */
    fun bindHourlyWeather(
        context: Context,
        views: RemoteViews,
        index: Int,
        info: WeatherInfo?,
        layoutId: Int,
        timeId: Int,
        iconId: Int,
        tempId: Int
    ) {
        if (info == null) {
            views.setViewVisibility(layoutId, View.INVISIBLE)
            return
        }
        views.setViewVisibility(layoutId, View.VISIBLE)
        views.setTextViewText(
            timeId,
            if (index == 0) context.getString(R.string.Weather_Date_Now) else info.hourForPush
        )
        views.setImageViewResource(iconId, info.resId)
        views.setTextViewText(tempId, info.tempMelteVan)
    }

    /**
     * One day row of the big weather widget: label (today for the first row when the list starts
     * today, else the weekday), icon, low and high, and a bar placing the day's range within
     * minTemper..maxTemper. A row without an entry is hidden.
     */
    suspend fun bindWeatherTrend(
        context: Context,
        views: RemoteViews,
        index: Int,
        isUseTodayMinMax: Boolean,
        info: WeatherInfo?,
        maxTemper: Int,
        minTemper: Int,
        timeId: Int,
        iconId: Int,
        minId: Int,
        barId: Int,
        maxId: Int
    ) {
        val ids = intArrayOf(timeId, iconId, minId, barId, maxId)
        if (info == null) {
            ids.forEach { views.setViewVisibility(it, View.INVISIBLE) }
            return
        }
        ids.forEach { views.setViewVisibility(it, View.VISIBLE) }
        val label = when {
            index == 0 && isUseTodayMinMax -> context.getString(R.string.Weather_Date_Today)
            info.showWeekDayResId != 0 -> context.getString(info.showWeekDayResId)
            else -> ""
        }
        views.setTextViewText(timeId, label)
        views.setImageViewResource(iconId, info.resId)
        views.setTextViewText(minId, info.minMelteVanTempStr)
        views.setTextViewText(maxId, info.maxMelteVanTempStr)
        val low = info.main?.let { RuleStore.roundTemperature(it.tempMin) } ?: 0
        val high = info.main?.let { RuleStore.roundTemperature(it.tempMax) } ?: 0
        val trackWidth = DisplayUtils.dp2px(80f).toFloat()
        val minBar = DisplayUtils.dp2px(4f).toFloat()
        val range = maxTemper - minTemper
        val (left, barWidth) = if (range <= 0) {
            0f to trackWidth
        } else {
            val start = (low - minTemper).coerceIn(0, range) * trackWidth / range
            val end = (high - minTemper).coerceIn(0, range) * trackWidth / range
            val width = (end - start).coerceAtLeast(minBar)
            start.coerceAtMost(trackWidth - width) to width
        }
        views.setImageViewBitmap(barId, coroutineScope { dayWeatherBarBitmap(left, barWidth) })
    }
}

/*
 * Decides when a top-news or morning-paper notification may be shown and then builds and posts it.
 * The four can-push checks share one gate: the permission-guide day count must be at least 2 and
 * the current formatted date must differ from the date last stored in MMKV for that kind of push.
 * The main windows have a random start that is picked once per cycle and kept on the instance.
 * hotNewPush and morningPaperPush fetch news and weather, clear the pending flag and call
 * startPush. startPush builds up to three RemoteViews layouts, posts them under one fixed id, and
 * then records the show date in MMKV, which blocks further pushes of that kind for the rest of the
 * day.
 */
package app.push2

import android.app.Notification
import android.app.PendingIntent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ads3.AdHelper
import app.location.CityLocator
import app.newsrepo.mmkv.MMKVNewsRepository
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import app.util3.DateUtils
import app.util3.DeviceUtils
import app.util3.ImageUtils
import app.util3.NewsCoroutines
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import app.util3.dpToPx
import com.blankj.utilcode.util.NotificationUtils
import com.bumptech.glide.Glide
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The pending flags and random start times are plain instance fields, so they last only as long as
 * the same instance is reused. The last-shown dates are in MMKV and survive the instance.
 */
class PushHotNew {


    /**
     * Gives the news lists that hotNewPush and morningPaperPush pass to startPush.
     */
    val repository = MMKVNewsRepository()

    /**
     * While true, the next canPushHotNews call rolls a new start time and clears this flag.
     * hotNewPush sets it back to true so that the next cycle gets a new start.
     */
    var hotStartPending: Boolean = true
    /**
     * This default is replaced on the first canPushHotNews call because hotStartPending starts as
     * true. If the value counts seconds since midnight, 61200 is 17:00.
     */
    var hotStartTime: Int = 61200
    /**
     * The end of the window is exclusive. 72000 is 20:00, which is also where the late hot-news
     * window begins.
     */
    var hotEndTime: Int = 72000

    /**
     * Works like hotStartPending, but for the morning paper: canPushMorningPaper clears it and
     * morningPaperPush sets it again.
     */
    var morningStartPending: Boolean = true
    /**
     * This default is replaced on the first check. 25200 is 07:00 and morningEndTime, 36000, is
     * 10:00, where the late morning window starts.
     */
    var morningStartTime: Int = 25200
    var morningEndTime: Int = 36000
    
    /**
     * Returns true only inside the hot-news window [hotStartTime, hotEndTime). The call is not
     * pure: the first call in each cycle fixes the random start time.
     */
    fun canPushHotNews(): Boolean {
        val pushDay = DateUtils.getPermissionGuideDays()
        val permissionGuideDays = pushDay
        // No hot-news push is allowed until the permission-guide day count reaches 2.
        if (permissionGuideDays < 2) {
            return false
        }

        val secondsSinceMidnight = DateUtils.getSecondsSinceMidnight()
       val currentTimeMillis = System.currentTimeMillis()
        // If reading MMKV fails, a default is used instead of throwing, so a storage error does
        // not abort the check.
        val lastPushTime = try { 
            MMKV.defaultMMKV().decodeString("last_hot_news_push_show_date") ?: ""
        } catch (e: Exception) { 
            e.toString()
            ""
        }
        val date = DateUtils.formatDate(currentTimeMillis)
        // The date key is written by startPush only after a hot-news notification is posted. A
        // push that was built but never posted therefore does not use up the day.
        if (date == lastPushTime) {
            return false
        }
        // The start of the push window is picked at random once per push cycle
        if (hotStartPending) {
            hotStartPending = false
            // nextInt's upper bound is exclusive, so the start falls in 61200..68399, between
            // 17:00 and just before 19:00, leaving at least one hour before hotEndTime.
            this.hotStartTime = Random.nextInt(61200, 68400)
        }
        
        // Example: with a start of 65000, a check at 64000 returns false, one at 66000 returns
        // true, and one at 72000 returns false because the end is exclusive.
        return secondsSinceMidnight < hotEndTime && hotStartTime <= secondsSinceMidnight
    }

    /**
     * A fixed fallback window for hot news. It has no random start and does not change
     * hotStartPending.
     */
    fun canPushHotNewsLate(): Boolean {
        val pushDay = DateUtils.getPermissionGuideDays()
        val permissionGuideDays = pushDay
        if (permissionGuideDays < 2) {
            return false
        }

        val secondsSinceMidnight = DateUtils.getSecondsSinceMidnight()
       val currentTimeMillis = System.currentTimeMillis()
        val lastPushTime = try { 
            MMKV.defaultMMKV().decodeString("last_hot_news_push_show_date") ?: ""
        } catch (e: Exception) { 
            e.toString()
            ""
        }
        // It reads the same date key as canPushHotNews, so once either window has shown hot news,
        // both stay closed for that day.
        val date = DateUtils.formatDate(currentTimeMillis)
        if (date == lastPushTime) {
            return false
        }

        // The range is inclusive on both ends: 72000 to 75599 covers 20:00:00 through 20:59:59,
        // the hour right after the main window ends.
        return secondsSinceMidnight in 72000..75599    
    }

    /**
     * The morning-paper version of canPushHotNews, with its own date key and its own random start.
     */
    fun canPushMorningPaper(): Boolean {
        val pushDay = DateUtils.getPermissionGuideDays()
        if (pushDay < 2) {
            return false
        }

        val secondsSinceMidnight = DateUtils.getSecondsSinceMidnight()

         val currentTimeMillis = System.currentTimeMillis()
        val lastPushTime = try { 
            MMKV.defaultMMKV().decodeString("last_morning_paper_show_date") ?: ""
        } catch (e: Exception) { 
            e.toString()
            ""
        }
        val date = DateUtils.formatDate(currentTimeMillis)
        // This key is separate from the hot-news key, so the morning paper and hot news each get
        // one show per day, each counted on its own.
        if (date == lastPushTime) {
            return false
        }
        
        // The start of the push window is picked at random once per push cycle
        if (morningStartPending) {
            morningStartPending = false
            // The start is drawn from 25200..32399, between 07:00 and just before 09:00, so at
            // least an hour remains before morningEndTime at 10:00.
            this.morningStartTime = Random.nextInt(25200, 32400)
        }

        // Example: a start of 28000 makes 27999 false, 28000 true and 36000 false.
        return secondsSinceMidnight < this.morningEndTime && this.morningStartTime <= secondsSinceMidnight
    }

    /**
     * A fixed fallback window for the morning paper. It leaves the random start and the pending
     * flag alone.
     */
    fun canPushMorningPaperLate(): Boolean {
        val pushDay = DateUtils.getPermissionGuideDays()
        if (pushDay < 2)   {
            return false
        }

        val secondsSinceMidnight = DateUtils.getSecondsSinceMidnight()

        val currentTimeMillis = System.currentTimeMillis()
        val lastPushTime = try { 
            MMKV.defaultMMKV().decodeString("last_morning_paper_show_date") ?: ""
        } catch (e: Exception) { 
            e.toString()
            ""
        }
        val date = DateUtils.formatDate(currentTimeMillis)
        if (date == lastPushTime) {
            return false
        }

        // 36000..39599 is 10:00:00 through 10:59:59 inclusive, starting exactly where the main
        // morning window ends.
        return secondsSinceMidnight in 36000..39599
    }


    /**
     * Returns early, without touching hotStartPending, when notifications are disabled, so the
     * current random start is kept for the next check.
     */
    suspend fun hotNewPush() {
        if (!NotificationUtils.areNotificationsEnabled()) {
            return
        }
        // Setting this flag makes the next canPushHotNews call pick a fresh start time.
        hotStartPending = true
        val topNews = repository.getTopNews()
        val currentWeather = MMKVWeatherRepository.getCurrentWeather()
        MMKVWeatherRepository.getNextWeather()
        // The false flag selects the top-news title, the hot-news MMKV keys and the "TopNews"
        // event name inside startPush.
        startPush(currentWeather, topNews, false)
    }

    /**
     * Same flow as hotNewPush, but it uses the morning news list and passes true so that startPush
     * uses the morning-paper title, keys and intents.
     */
    suspend fun morningPaperPush() {
        if (!NotificationUtils.areNotificationsEnabled()) {
            return
        }
        // Setting this flag makes the next canPushMorningPaper call pick a fresh morning start.
        morningStartPending = true
        val morningNews = repository.getMorningNews()
        val currentWeather = MMKVWeatherRepository.getCurrentWeather()
        startPush(currentWeather, morningNews, true)
    }

    /**
     * Builds the notification inside one try block, so any Throwable, or a null or empty news
     * list, gives a null notification. In that case nothing is posted and no show date is
     * recorded. Image loading blocks the calling thread, which is why the suspend entry points
     * call it rather than the main thread.
     */
    fun startPush(
        weatherInfo: WeatherInfo?, news: List<News>?, isMorningPaper: Boolean
    ) {
        val threadName = Thread.currentThread().getName()

        val notificationManagerCompat =
            NotificationManagerCompat.from(NewsApplication.INSTANCE)
        // Both kinds of push use id 10007, so any earlier notification of either kind is removed
        // before the new one is built.
        notificationManagerCompat.cancel(10007)

        val context = NewsApplication.INSTANCE
        val notificationInstance : Notification? = try {
            // Only the first three items are used. Items 2 and 3 are optional, and their bitmaps
            // and rows fall back to null or a hidden row.
            if (!news.isNullOrEmpty()) {
                val newsItem1 = news[0]
                val newsItem2 = news.getOrNull(1)
                val newsItem3 = news.getOrNull(2)
                // Covers are scaled to 96 x 56 dp. A failed URL load falls back to
                // loadHotPushBitmap, and an item with no cover uses the ic_hot_push drawable.
                val bitmap1 = if (newsItem1.hasCover()) {
                    ImageUtils.loadUrlBitmap(
                        context, newsItem1.thumbnailUrl, 96f.dpToPx().toInt(), 56f.dpToPx().toInt()
                    ) ?: ImageUtils.loadHotPushBitmap(context)
                } else {
                    // submit().get() blocks until Glide has decoded the drawable. Any failure is
                    // caught and leaves the bitmap null, which only skips setting that image.
                    try {
                        Glide.with(context).asBitmap().load(R.drawable.ic_hot_push).submit().get()
                    } catch (
                        th: Throwable
                    ) {
                        th.printStackTrace()
                        null
                    }
                }
                val bitmap2 = if (newsItem2 != null) {
                    if (newsItem2.hasCover()) {
                        ImageUtils.loadUrlBitmap(context, newsItem2.thumbnailUrl, 96f.dpToPx().toInt(), 56f.dpToPx().toInt())
                            ?: ImageUtils.loadHotPushBitmap(context)
                    } else {
                        try {
                            Glide.with(context).asBitmap().load(R.drawable.ic_hot_push).submit().get()
                        } catch (th: Throwable) {
                            th.printStackTrace()
                            null
                        }
                    }
                } else {
                    null
                }
                // The same three-way choice as bitmap1 and bitmap2, for the third item if there is
                // one.
                val bitmap3 = if (newsItem3 == null) null else 
                    if (newsItem3.hasCover()) {
                        ImageUtils.loadUrlBitmap(context,
                            newsItem3.thumbnailUrl,
                            96f.dpToPx().toInt(),
                            56f.dpToPx().toInt()
                        ) ?: ImageUtils.loadHotPushBitmap(context)

                    } else {
                        try {
                            Glide.with(context).asBitmap()
                                .load(R.drawable.ic_hot_push)
                                .submit()
                                .get()
                        } catch (th: Throwable) {
                            th.printStackTrace()
                            null
                        }
                    }
                // Versions before API 29, and devices where DeviceUtils.isXiaomi() is true, get
                // the _64 layout, which the else branch further down fills with the first item
                // only.
                val notificationLayoutId = if (Build.VERSION.SDK_INT < 29 || DeviceUtils.isXiaomi()) {
                    R.layout.layout_hot_new_notification_64
                } else {
                    R.layout.layout_hot_new_notification
                }
                val richNotificationView1 =
                    RemoteViews(NewsApplication.INSTANCE.packageName, notificationLayoutId)
                // The header title is set on every layout variant before the variant-specific
                // filling below.
                richNotificationView1.setTextViewText(
                    com.telrenia.android.localnews.kr.R.id.title, if (isMorningPaper) context.getString(
                        R.string.App_Morning_Paper
                    ) else context.getString(R.string.App_Top_News)
                )
                // This condition is the reverse of the layout choice above, so this branch always
                // fills the full multi-row layout.
                if (Build.VERSION.SDK_INT >= 29 && !DeviceUtils.isXiaomi()) {

                    bitmap1?.let { bitmap1 ->
                      richNotificationView1.setImageViewBitmap(R.id.iv_icon_1,bitmap1)
                   }

                    // From API 31 the layout's own iv_icon is hidden.
                    if (Build.VERSION.SDK_INT >= 31) {
                        richNotificationView1.setViewVisibility(R.id.iv_icon, View.GONE)
                    }

                    weatherInfo?.let {
                        richNotificationView1.setTextViewText(
                            R.id.tv_weather_temp, it.main?.tempWithUnit
                        )
                        richNotificationView1.setImageViewResource(R.id.iv_weather, it.resId
                        )
                    }

                    val displayCityName = CityLocator.store.getDisplayCityName()
                    richNotificationView1.setTextViewText(R.id.tv_city, displayCityName)

                    richNotificationView1.setTextViewText(R.id.tv_title, newsItem1.title)
                    NotificationHelper.setMediaTypeIcon(richNotificationView1, newsItem1)
                    // Each row gets its own PendingIntent from PushIntentFactory, so tapping a row
                    // opens that item rather than the notification's general content intent.
                    richNotificationView1.setOnClickPendingIntent(
                R.id.ll_top1, PushIntentFactory.newsDetailIntent(context,isMorningPaper, newsItem1)
                    )

                    // 第二条新闻
                    if (news.size > 1) {
                        richNotificationView1.setViewVisibility(R.id.ll_top2, View.VISIBLE)
                        // Indexing is safe here because size > 1 was just checked. Row 3 below
                        // uses the same pattern with size > 2.
                        val newsItem = news[1]
                        bitmap2?.let {
                            richNotificationView1.setImageViewBitmap(R.id.iv_icon_2, it)
                        }
                        richNotificationView1.setTextViewText(R.id.tv_title2, newsItem.title)
        
                        NotificationHelper.setMediaTypeIconForLayout(richNotificationView1, newsItem, 2)
                        richNotificationView1.setOnClickPendingIntent(R.id.ll_top2,
                            PushIntentFactory.newsDetailIntent(context, isMorningPaper,newsItem)
                        )
                    } else {
                        richNotificationView1.setViewVisibility(R.id.ll_top2, View.GONE)
                    }

                    // 第三条新闻
                    if (news.size > 2) {
                        richNotificationView1.setViewVisibility(R.id.ll_top3, View.VISIBLE)
                        val newsItem = news[2]
                        bitmap3?.let {
                            richNotificationView1.setImageViewBitmap(R.id.iv_icon_3, it)
                        }
                        richNotificationView1.setTextViewText(R.id.tv_title3, newsItem.title)
               
                        NotificationHelper.setMediaTypeIconForLayout(richNotificationView1, newsItem, 3)
                        richNotificationView1.setOnClickPendingIntent(R.id.ll_top3,
                            PushIntentFactory.newsDetailIntent(context, isMorningPaper,newsItem)
                        )
                    } else {
                        richNotificationView1.setViewVisibility(R.id.ll_top3, View.GONE)
                    }

                    
                } else {
                    // The compact _64 layout shows only the first item. Its inner try means a
                    // failure here still leaves a partly filled view, and the notification is
                    // still built.
                    try {
                        bitmap1?.let {
                            richNotificationView1.setImageViewBitmap(R.id.iv_icon_1, it)
                        }
                        richNotificationView1.setTextViewText(R.id.tv_title, newsItem1.title)

                        weatherInfo?.let {
                            richNotificationView1.setTextViewText(
                                R.id.tv_weather_temp, it.main?.tempWithUnit
                            )
                            richNotificationView1.setImageViewResource(R.id.iv_weather, it.resId)
                        }
                        // Passed to MainActivity.createDefaultIntent as the push id: 21 for the
                        // morning paper and 7 for hot news.
                        val pushId = if (isMorningPaper) 21 else 7
                        val pendingIntent = try {
                            // The request code is the item id truncated to Int plus 30007, so
                            // different items get separate PendingIntents and FLAG_UPDATE_CURRENT
                            // replaces only the extras of the same item. For example, id 5 gives
                            // 30012. FLAG_IMMUTABLE is added from API 31, where a mutability flag
                            // is required.
                            PendingIntent.getActivity(
                                context,
                                newsItem1.id.toInt() + 30007,
                                MainActivity.createDefaultIntent(
                                    pushId,
                                    newsItem1
                                ),
                                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        } catch (th: Throwable) {
                            th.printStackTrace()
                            null
                        }


                        richNotificationView1.setOnClickPendingIntent(
                            R.id.notice_root,
                        
                            pendingIntent
                        )
                        richNotificationView1.setTextViewText(R.id.tv_title, newsItem1.title)
               
                        NotificationHelper.setMediaTypeIcon(richNotificationView1, newsItem1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // This full three-row layout is used as the expanded (big) view on every API
                // level, whichever collapsed layout is chosen.
                val richNotificationView2 =
                    RemoteViews(NewsApplication.INSTANCE.packageName, R.layout.layout_hot_new_notification)
                // This is the same item as newsItem1, since both read index 0.
                val newsItem4 = news[0]
                bitmap1?.let {
                    richNotificationView2.setImageViewBitmap(R.id.iv_icon_1, it)
                }

                if (Build.VERSION.SDK_INT >= 31) {
                  richNotificationView2.setViewVisibility(R.id.iv_icon, View.GONE)
                }


                weatherInfo?.let {
                  richNotificationView2.setTextViewText(
                      R.id.tv_weather_temp,
                        it.main?.tempWithUnit
                    )
                    richNotificationView2.setImageViewResource(R.id.iv_weather,
                        it.resId)
                }

               // The city is filled here on every API level. View1 gets it only in the API 29+
               // branch.
               richNotificationView2.setTextViewText(R.id.tv_city,
                  CityLocator.store.getDisplayCityName()
                )

               richNotificationView2.setTextViewText(R.id.tv_title,
                    newsItem4.title
                )
                NotificationHelper.setMediaTypeIcon(richNotificationView2, newsItem4)
                val intent =  PushIntentFactory.newsDetailIntent(context,isMorningPaper, newsItem4)
               richNotificationView2.setOnClickPendingIntent(R.id.ll_top1,intent
                )


                // 第二条新闻
                if (news.size > 1) {
                    richNotificationView2.setViewVisibility(R.id.ll_top2, View.VISIBLE)
                    val newsItem = news[1]
                    bitmap2?.let {
                        richNotificationView2.setImageViewBitmap(R.id.iv_icon_2, it)
                    }
                    richNotificationView2.setTextViewText(R.id.tv_title2, newsItem.title)
       
                    NotificationHelper.setMediaTypeIconForLayout(richNotificationView2, newsItem, 2)
                    richNotificationView2.setOnClickPendingIntent(R.id.ll_top2,
                        PushIntentFactory.newsDetailIntent(context,isMorningPaper, newsItem)
                    )
                } else {
                    richNotificationView2.setViewVisibility(R.id.ll_top2, View.GONE)
                }

                // 第三条新闻
                if (news.size > 2) {
                    richNotificationView2.setViewVisibility(R.id.ll_top3, View.VISIBLE)
                    val newsItem = news[2]
                    bitmap3?.let {
                        richNotificationView2.setImageViewBitmap(R.id.iv_icon_3, it)
                    }
                    richNotificationView2.setTextViewText(R.id.tv_title3, newsItem.title)

                    NotificationHelper.setMediaTypeIconForLayout(richNotificationView2, newsItem, 3)


                    richNotificationView2.setOnClickPendingIntent(R.id.ll_top3,
                        PushIntentFactory.newsDetailIntent(context, isMorningPaper,newsItem)
                    )
                } else {
                    richNotificationView2.setViewVisibility(R.id.ll_top3, View.GONE)
                }


              // From API 31 a single-item _48 layout becomes the collapsed and heads-up view.
              // Below API 31 it stays null and view1 is used instead.
              var richNotificationView3: RemoteViews? = null
                if (Build.VERSION.SDK_INT >= 31) {
                    richNotificationView3 = RemoteViews(
                        NewsApplication.INSTANCE.packageName,
                        R.layout.layout_hot_new_notification_48
                    )
                    
                    try {
                        bitmap1?.let {
                            // The !! cannot fail here because the variable was assigned just above
                            // on this path.
                            richNotificationView3!!.setImageViewBitmap(R.id.iv_icon_1, it)
                        }
                        val displayCityName = CityLocator.store.getDisplayCityName()
                        richNotificationView3!!.setTextViewText(R.id.tv_city, displayCityName)

                        richNotificationView3!!.setTextViewText(R.id.tv_title, newsItem1.title)


                        weatherInfo?.let {
                            richNotificationView3!!.setTextViewText(
                                R.id.tv_weather_temp,
                                it.main?.tempWithUnit
                            )
                            richNotificationView3!!.setImageViewResource(R.id.iv_weather,
                                it.resId
                            )
                        }
                        val intent =  PushIntentFactory.newsDetailIntent(context,isMorningPaper, newsItem1)
                        richNotificationView3!!.setOnClickPendingIntent(R.id.notice_root,
                            intent
                        )
                        richNotificationView3!!.setTextViewText(R.id.tv_title, newsItem1.title)
                   
                        NotificationHelper.setMediaTypeIcon(richNotificationView3!!, newsItem1)


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    richNotificationView3 = null
                }
                
                // Only the weather, city and first-title fields of view1 and view2 get the theme
                // text color. View3 and the second and third titles keep the layout's own colors.
                if (ThemeHelper.needsNotificationTextColor()) {
                    val themeInfo = ThemeHelper.from(context)
                    richNotificationView1.setTextColor(R.id.tv_weather_temp, themeInfo.textColor)
                    richNotificationView1.setTextColor(R.id.tv_city, themeInfo.textColor)
                    richNotificationView1.setTextColor(R.id.tv_title, themeInfo.textColor)

                    val themeInfo2 = ThemeHelper.from(context)
                    richNotificationView2.setTextColor(R.id.tv_weather_temp, themeInfo2.textColor)
                    richNotificationView2.setTextColor(R.id.tv_city, themeInfo2.textColor)
                    richNotificationView2.setTextColor(R.id.tv_title, themeInfo2.textColor)

                }

                // Notifications are posted on the "top_news_today" channel.
                val builder = NotificationCompat.Builder(NewsApplication.INSTANCE, "top_news_today")
                builder.setSmallIcon(R.drawable.ic_notice)
                builder.setColor(context.getColor(R.color.c5))
                builder.setSilent(false)
                builder.setAutoCancel(true)
                // The group name includes the current time, so each push forms its own group and
                // is not bundled with earlier pushes.
                builder.setGroup("push_" + System.currentTimeMillis())
                // Title and text are the first headline. Custom views replace them where the
                // system shows those views.
                builder.setContentTitle(newsItem1.title)
                builder.setContentText(newsItem1.title)
                // The richNotificationView3 null check matches the API 31 check above, where the
                // variable is assigned whenever the API level is 31 or higher.
                if (Build.VERSION.SDK_INT >= 31 && richNotificationView3 != null) {
                    builder.setCustomHeadsUpContentView(richNotificationView3)
                    builder.setCustomContentView(richNotificationView3)
                    builder.setCustomBigContentView(richNotificationView2)
                } else {
                    builder.setCustomHeadsUpContentView(richNotificationView1)
                    builder.setCustomContentView(richNotificationView1)
                    builder.setCustomBigContentView(richNotificationView2)
                }
                // Passing null as the item gives the tap target for the notification as a whole,
                // separate from the per-row intents.
                val mainIntent = PushIntentFactory.newsDetailIntent(context,isMorningPaper, null)
                builder.setContentIntent(mainIntent)
                // A full-screen intent is attached only when NotificationHelper reports the option
                // enabled. It uses the morning-paper intent for both kinds of push.
                if (NotificationHelper.isFullScreenNoticeEnabled()) {
                 
                    val fullScreenIntent = PushIntentFactory.morningPaperIntent(
                        context, isMorningPaper)
                    builder.setFullScreenIntent(fullScreenIntent, true)
                }
          

                val notification = builder.build()

                // These push ids are stored as soon as the notification is built, before it is
                // posted on the main scope below.
                try {
                    MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
                } catch (e: Exception) {
                    e.toString()
                }
                try {
                    MMKV.defaultMMKV().encode("intent_key_push_id", 10007)
                } catch (e: Exception) {
                    e.toString()
                }
                notification
            } else {
                null
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }



        // The notification is posted from a new MainScope coroutine, so startPush returns before
        // the notification is shown. A null notification skips posting, the MMKV writes and all
        // logging.
        MainScope().launch {
            notificationInstance?.let { notification ->
                notificationManagerCompat.notify(10007, notification)
                AdHelper.preloadMetaAds()
                MorningNightPaperActivity.Companion
                // The bookkeeping runs on the IO scope after notify has been called. Its date keys
                // are exactly the ones the can-push checks compare against.
                NewsCoroutines.ioScope.launch {

                    try {
                        // Storing today's formatted date closes both the main and the late window
                        // for this kind of push until the date changes.
                        if (isMorningPaper) {
                            val currentTimeMillis = System.currentTimeMillis()
                            try { MMKV.defaultMMKV().encode("last_morning_paper_push_show_time", currentTimeMillis) } catch (e: Exception) { e.toString() }
                            val date = DateUtils.formatDate(System.currentTimeMillis())
                            try { MMKV.defaultMMKV().encode("last_morning_paper_show_date", date) } catch (e: Exception) { e.toString() }
                        } else {
                            val currentTimeMillis2 = System.currentTimeMillis()
                            try { MMKV.defaultMMKV().encode("last_hot_news_push_show_time", currentTimeMillis2) } catch (e: Exception) { e.toString()}
                            val date2 = DateUtils.formatDate(System.currentTimeMillis())
                            try { MMKV.defaultMMKV().encode("last_hot_news_push_show_date", date2) } catch (e: Exception) {e.toString() }
                        }
                        // The show and lock-screen events are logged 2 seconds after the
                        // notification is posted.
                        delay(2000L)
                        try {
                            val eventName =  if (isMorningPaper) "MorningPaper"  else "TopNews"
                            UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", eventName)
                            val appContext2 = NewsApplication.INSTANCE
                            // Logs "1" when the keyguard is secure and "0" otherwise.
                            UpEventUtils.logSubBehavior("Sum_LockScreen",
                                "State",
                                if (DeviceUtils.isKeyguardSecure(appContext2)) "1" else "0"
                            )
                            // The screen is woken only when the keyguard is secure, right after
                            // the notification has been posted.
                            if (DeviceUtils.isKeyguardSecure(appContext2)) {
                                DeviceUtils.wakeUpScreen(appContext2)
                            }
                        } catch (th: Throwable) {
                            th.toString()
                        }
                    } catch (e: Throwable) { e.toString() }

                }

            }
        }
    }




  
}

package app.push.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util3.NotificationChannels
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.weather.data.WeatherAlert
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV

/**
 * Shared pieces of the push notifications: image loading, notification ids, cancelling, the media
 * type icon, and the resident, TTS, weather and news notifications.
 */
object NotificationHelper {
    @JvmField
    val instance: NotificationHelper = this

    val requestManager: RequestManager
        get() = Glide.with(Utils.getApp())

    /**
     * w and h are in dp; the callback gets null when the load fails.
     */
    fun loadBitmap(imageUrl: String, width: Float, height: Float, callback: (Bitmap?) -> Unit) {
        loadBitmapAsync(width, height, imageUrl, 0f, callback)
    }

    /**
     * Custom pushes load their own image, other news their cover; a failed load retries
     * news.orgImgUrl at 94×64 dp.
     */
    fun loadNewsImage(news: News, width: Float, height: Float, callback: (Bitmap?) -> Unit) {
        val url = if (news.isCustomNewsForPush()) {
            news.getCustomInfoFromJson()?.imgUrl ?: ""
        } else {
            news.imgUrl.ifEmpty { news.orgImgUrl }
        }
        loadBitmap(url, width, height, NewsImageFallback(callback, news))
    }

    fun loadThumbnail(news: News, callback: (Bitmap?) -> Unit) {
        loadBitmap(news.thumbnailUrl.ifEmpty { news.orgImgUrl }, 94f, 64f, NewsImageFallback(callback, news))
    }

    fun setMediaTypeIcon(remoteViews: RemoteViews, news: News) {
        setMediaTypeIconForLayout(remoteViews, news, 1)
    }

    /**
     * index picks the news slot of a multi-news layout: 1 is iv_type, 2 and 3 are iv_type_2 and
     * iv_type_3. Video and voice news show their icon; other news hide it.
     */
    fun setMediaTypeIconForLayout(remoteViews: RemoteViews, news: News, index: Int) {
        val viewId = when (index) {
            2 -> R.id.iv_type_2
            3 -> R.id.iv_type_3
            else -> R.id.iv_type
        }
        when {
            news.isVideoNews() -> {
                remoteViews.setViewVisibility(viewId, View.VISIBLE)
                remoteViews.setImageViewResource(viewId, R.drawable.icon_video)
            }
            news.isVoiceNews() -> {
                remoteViews.setViewVisibility(viewId, View.VISIBLE)
                remoteViews.setImageViewResource(viewId, R.drawable.ic_audio_frequency_list)
            }
            else -> remoteViews.setViewVisibility(viewId, View.GONE)
        }
    }

    /**
     * Fills the avatar slots iv_icon_1 to iv_icon_3 in commentator order; slots without a bitmap
     * are hidden.
     */
    fun setCommentatorAvatars(remoteViews: RemoteViews, avatars: List<Bitmap?>, news: News) {
        val slots = intArrayOf(R.id.iv_icon_1, R.id.iv_icon_2, R.id.iv_icon_3)
        slots.forEachIndexed { i, viewId ->
            val avatar = avatars.getOrNull(i)
            if (avatar != null) {
                remoteViews.setViewVisibility(viewId, View.VISIBLE)
                remoteViews.setImageViewBitmap(viewId, avatar)
            } else {
                remoteViews.setViewVisibility(viewId, View.GONE)
            }
        }
    }

    @JvmStatic
    fun cancelNotification(id: Int) {
        try {
            NotificationManagerCompat.from(Utils.getApp()).cancel(id)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Id 10000 is the update notice's id.
     */
    fun cancelUpdateNotification() {
        cancelNotification(10000)
    }

    /**
     * Cancels a news push and gives its id back to the pool, as NotificationIdReceiver does when
     * one is dismissed.
     */
    fun cancelAndRecordNotification(pushId: Int, pushGroup: Int): NotificationManagerCompat {
        cancelNotification(pushId)
        // -1 stands for a missing id, as in NotificationIdReceiver.
        if (pushId == -1) return NotificationManagerCompat.from(Utils.getApp())
        if (!PushIdLists.batch1Ids.contains(pushId)) {
            PushIdLists.batch1Ids.add(pushId)
        }
        PushIdLists.reserveIds1.remove(pushId)
        return NotificationManagerCompat.from(Utils.getApp())
    }

    /**
     * Takes a free id from the pool. When all are in use, the oldest shown one is reused, so its
     * notification is replaced.
     */
    fun getNotificationId(news: News): Int {
        val id = if (PushIdLists.batch1Ids.isNotEmpty()) {
            PushIdLists.batch1Ids.removeAt(0)
        } else {
            PushIdLists.reserveIds1.removeAt(0)
        }
        PushIdLists.reserveIds1.add(id)
        return id
    }

    fun isFullScreenNoticeEnabled(): Boolean = try {
        MMKV.defaultMMKV().decodeBool("switch_full_screen_notice", false)
    } catch (e: Exception) {
        e.toString()
        false
    }

    /**
     * Re-posts the resident notification, for example once notifications are allowed.
     */
    fun update(context: Context) {
        try {
            NotificationManagerCompat.from(context).notify(10001, buildRefreshNotification(context))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun residentBuilder(context: Context): NotificationCompat.Builder {
        NotificationChannels.getOrCreateChannel(context, "resident_notification", "resident_notification", NotificationManager.IMPORTANCE_LOW)
        return NotificationCompat.Builder(context, "resident_notification")
            .setSmallIcon(R.drawable.ic_notice)
            .setColor(context.getColor(R.color.c5))
            .setOngoing(true)
            .setSilent(true)
            .setShowWhen(false)
            .setContentIntent(PushIntentFactory.createPushActionBroadcast(context))
    }

    /**
     * The resident notification; tapping it asks ResidentRefreshReceiver for fresh news.
     */
    fun buildRefreshNotification(context: Context): Notification =
        residentBuilder(context)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .build()

    fun buildRefreshingNotification(context: Context): Notification =
        residentBuilder(context)
            .setContentTitle(context.getString(R.string.App_Menu_Refreshing))
            .setProgress(0, 0, true)
            .build()

    /**
     * The resident weather style: today's weather, with the hourly alert when there is one.
     */
    fun buildLocalServiceNotification(context: Context, weatherInfo: WeatherInfo?, alertHourly: WeatherAlert?): Notification {
        val builder = residentBuilder(context)
        if (weatherInfo != null) {
            builder.setContentTitle(weatherInfo.weather?.getMainDesc(context) ?: "")
                .setContentText(weatherInfo.main?.rangTempDes ?: "")
        }
        if (alertHourly != null) {
            builder.setSubText(alertHourly.desc)
        }
        return builder.build()
    }

    /**
     * Media notification for the news being read aloud, with previous, play/pause and next.
     */
    fun buildTtsNotification(context: Context, news: News, playing: Boolean, bitmap: Bitmap?): Notification? {
        NotificationChannels.getOrCreateChannel(context, "tts_notification", "tts_notification", NotificationManager.IMPORTANCE_LOW)
        return NotificationCompat.Builder(context, "tts_notification")
            .setSmallIcon(R.drawable.ic_notice)
            .setColor(context.getColor(R.color.c5))
            .setContentTitle(news.title)
            .setContentText(news.content)
            .setLargeIcon(bitmap)
            .setOngoing(playing)
            .setSilent(true)
            .setShowWhen(false)
            .setContentIntent(PushIntentFactory.newsDetailIntent(context, false, news))
            .addAction(0, context.getString(R.string.notify_tts_previous), PushIntentFactory.createPreBroadcast(context))
            .addAction(0, context.getString(if (playing) R.string.notify_tts_pause else R.string.notify_tts_play), PushIntentFactory.createAlternateBroadcast(context))
            .addAction(0, context.getString(R.string.notify_tts_next), PushIntentFactory.createNextBroadcast(context))
            .build()
    }

    /**
     * Today's weather push: the current weather as title and text, the day's forecast as lines.
     */
    fun buildWeatherNotification(context: Context, currentWeather: WeatherInfo, todayWeather: List<WeatherInfo>): Notification {
        NotificationChannels.getOrCreateChannel(context, "weather_push", "weather_push", NotificationManager.IMPORTANCE_HIGH)
        val style = NotificationCompat.InboxStyle()
        todayWeather.forEach { style.addLine("${it.currentTime} ${it.main?.tempDes ?: ""}") }
        val builder = NotificationCompat.Builder(context, "weather_push")
            .setSmallIcon(R.drawable.ic_notice)
            .setColor(context.getColor(R.color.c5))
            .setAutoCancel(true)
            .setGroup("push_" + System.currentTimeMillis())
            .setContentTitle(currentWeather.weather?.getMainDesc(context) ?: "")
            .setContentText(currentWeather.main?.rangTempDes ?: "")
            .setStyle(style)
            .setContentIntent(PushIntentFactory.createTab17Intent(context))
        if (isFullScreenNoticeEnabled()) {
            builder.setFullScreenIntent(PushIntentFactory.cardPendingIntent(context, 30005, PushIntentFactory.weatherCard(1)), true)
        }
        return builder.build()
    }

    /**
     * Posts a news push. pushId -1 takes a new id from the pool; any other id replaces that
     * push. Dismissing it asks for a replacement under the same id. forceShow alerts again even
     * when an existing push is replaced.
     */
    fun showNewsNotification(context: Context, news: News, img: Bitmap?, forceShow: Boolean, pushId: Int) {
        NotificationChannels.getOrCreateChannel(context, "news_push", "news_push", NotificationManager.IMPORTANCE_HIGH)
        val id = if (pushId == -1) getNotificationId(news) else pushId
        val content = news.content.replace(Regex("\r\n|\r|\n"), "").ifEmpty { news.content }
        val small = RemoteViews(context.packageName, R.layout.layout_normal_notification_a_64)
        val big = RemoteViews(context.packageName, R.layout.layout_normal_notification_deeplink_200)
        for (rv in arrayOf(small, big)) {
            rv.setTextViewText(R.id.tv_title, news.title)
            rv.setTextViewText(R.id.tv_content, content)
            rv.setImageViewBitmap(R.id.iv_news, img)
            setMediaTypeIcon(rv, news)
        }
        val builder = NotificationCompat.Builder(context, "news_push")
            .setSmallIcon(R.drawable.ic_notice)
            .setColor(context.getColor(R.color.c5))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setShowWhen(false)
            .setAutoCancel(true)
            .setOnlyAlertOnce(!forceShow)
            .setGroup("push_" + System.currentTimeMillis())
            .setContentTitle(news.title)
            .setContentText(content)
            .setContentIntent(PushIntentFactory.newsPendingIntent(context, id, 30001, news))
            .setDeleteIntent(PushIntentFactory.createPushReplaceBroadcast(context, id, news.pushGroup))
        if (isFullScreenNoticeEnabled()) {
            builder.setFullScreenIntent(PushIntentFactory.cardPendingIntent(context, id, PushIntentFactory.newsCard(id, news)), true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val small12 = RemoteViews(context.packageName, R.layout.layout_normal_notification_a_48)
            small12.setTextViewText(R.id.tv_title, news.title)
            small12.setImageViewBitmap(R.id.iv_news, img)
            setMediaTypeIcon(small12, news)
            val big12 = RemoteViews(context.packageName, R.layout.layout_normal_notification_12_big)
            big12.setTextViewText(R.id.tv_title, news.title)
            big12.setTextViewText(R.id.tv_content, content)
            big12.setImageViewBitmap(R.id.iv_news, img)
            setMediaTypeIcon(big12, news)
            builder.setCustomHeadsUpContentView(small12)
                .setCustomContentView(small12)
                .setCustomBigContentView(big12)
        } else {
            builder.setCustomContentView(small).setCustomBigContentView(big)
        }
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

package com.telrenia.android.localnews.core.push.task

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.NotificationUtils
import com.bumptech.glide.Glide
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.event.CoustomNewsPushEvent
import com.telrenia.android.localnews.network.event.NewsletterEvent
import com.tencent.mmkv.MMKV
import config.PushConfigLoader
import app.util.FormatUtils
import app.push2.PushHotNew
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import push.PushDataSource
import push.ResultCallback
import app.push3.NewsPushCallback
import app.push3.NormalNewsPushNotifier
import app.push3.NormalNewsPushWithChannel
import app.push3.NormalNewsPushWithChannelSource
import app.push3.NormalNewsPushWithSource
import app.push3.PushTaskCallback
import app.push3.DeepLinkNotificationBuilder
import app.push3.pushRetainNewsCoroutine
import app.auth2.ScreenStateReceiver
import stats.PushStatistics
import app.settings.ForceUpdate
import app.util3.dpToPx
import app.util3.lastRefreshTime
import app.util3.DateUtils
import app.util3.DeviceUtils
import app.util3.RoundedCenterCropTransformation
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import app.push.weather.PushPresentWeather
import app.meltevan.NewsMelteVanHelper
import com.bumptech.glide.request.RequestOptions

class PushNotifyTask {
    /**
     * Taken from the PushDataSource singleton when this task is created; pushDataSource returns
     * this same object, and every fetch, expiry check and DAO delete below goes through it.
     */
    @JvmField
    val pushRepository: PushDataSource = PushDataSource.instance
    /**
     * Mutable, and weatherPush reads it on every access, so assigning a new PushPresentWeather
     * here is seen by later callers of weatherPush.
     */
    @JvmField
    var cardRenderer: PushPresentWeather = PushPresentWeather()
    /**
     * Returned by the pushStatistics getter below; that getter is this PushHotNew instance, not
     * the imported stats.PushStatistics object that pushMostDiscussed calls after a push is shown.
     */
    var hotNewsPush: PushHotNew = PushHotNew()

    /** The same parts under the names the push steps read them by. */
    val pushDataSource: PushDataSource
        get() = pushRepository
    val weatherPush: PushPresentWeather
        get() = cardRenderer
    val pushStatistics: PushHotNew
        get() = hotNewsPush
    /**
     * Backing storage for isRetainPushStarted: the property delegate forwards both its reads and
     * its writes here, so the two names always hold the same value.
     */
    var isPushPending = false
    /** The pending retain push and the background pushes under the names ActivityTracker uses. */
    var isRetainPushStarted by this::isPushPending
    /**
     * Runs the normal push path with no timing or foreground checks; those live in
     * canShowNormalPush.
     */
    suspend fun showDefaultPush() = todoNormalPush()
    /**
     * Forwards to pushRetainNewsCoroutine and returns whatever that call returns.
     */
    suspend fun showRetainPush() = pushRetainNewsCoroutine()
    /**
     * Only news with a cover leads to a deep-link notification; without one this call does nothing
     * and writes no MMKV state. The 344 by 180 image is delivered to DeepLinkNotificationBuilder
     * as the load callback.
     */
    fun showDeepLinkPush(news: News) {
        if (news.hasCover()) NotificationHelper.loadNewsImage(news, 344f, 180f, DeepLinkNotificationBuilder(news))
    }

    /**
     * True only while the app is not in the foreground and push is allowed; pushMostDiscussed
     * checks it after the images load, so it applies at posting time rather than when the news is
     * fetched.
     */
    fun canShowPush(): Boolean = !NewsApplication.isInForeground && NewsApplication.isPushAllowed

    /**
     * Expected to be called repeatedly from a background job. Every step except the widget check
     * and cleanup depends on notifications being enabled.
     */
    suspend fun execute() {
        val context = NewsApplication.INSTANCE.applicationContext
        if (NotificationUtils.areNotificationsEnabled()) {
            // The flag is cleared before refreshing, so only the first execute after it is set
            // triggers the resident refresh, even if the refresh itself is skipped by its
            // 10-second throttle.
            if (NewsApplication.startFlag) {
                NewsApplication.startFlag = false
                refreshResidentPush()
            }
            // Returning here also skips the widget check and the old-news cleanup below. Those
            // otherwise run whether or not the NotificationUtils.areNotificationsEnabled() branch was taken.
            if (ForceUpdate.launchForceUpdatePkg(NewsApplication.INSTANCE)) {
                return
            }

            // The callback is constructed around this task instance, so the steps it starts use
            // this task's data source and pending flags.
            PushConfigLoader.load(
                NewsApplication.INSTANCE.applicationContext,
                PushTaskCallback(this)
            )
        }
        NewsMelteVanHelper.checkForUpMelteVan(false)
        // Suspends for the DAO delete; it returns early while an activity is in the foreground and
        // at most once per formatted day otherwise.
        deleteAgoWeekNews()
    }

    /**
     * Throttles on the shared lastRefreshTime from app.util3, so every caller of this method
     * shares one 10-second window.
     */
    fun refreshResidentPush() {
        val currentTime = System.currentTimeMillis()
        // Skip refreshes that come within 10 seconds of the previous one
        val interval = currentTime - lastRefreshTime
        // Example: last refresh at 1,000,000 ms and now 1,005,000 gives 5,000, which is in range,
        // so the call returns. An interval of exactly 10,000, of 0 (same millisecond) or a
        // negative one (clock moved back) falls outside 1..9999 and refreshes.
        if (interval in 1..9999) {
            return
        }
        // Stored only when the refresh goes ahead, so skipped calls do not push the window
        // forward.
        lastRefreshTime = currentTime
        val context = NewsApplication.INSTANCE.applicationContext
        // With notifications on, the refresh is a broadcast of a custom action through the
        // application context; whoever receives it rebuilds the resident push.
        if (NotificationUtils.areNotificationsEnabled()) {
            NewsApplication.INSTANCE
                .sendBroadcast(Intent("com.telrenia.android.localnews.kr.resident.refresh"))
        } else {
            // With notifications off, nothing is broadcast; the resident show time is written as 0
            // instead, and any MMKV exception is swallowed.
            try {
                MMKV.defaultMMKV().encode("last_resident_push_show_time", 0L)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Skipped entirely while ActivityTracker reports a foreground start, so cleanup only happens
     * from background runs.
     */
    suspend fun deleteAgoWeekNews() {
        if (ActivityTracker.isForegroundStarted) {
            return
        }
        val formatTime = DateUtils.formatDate(System.currentTimeMillis())
        // A missing key or an MMKV failure leaves this empty, so the day comparison below does not
        // match and cleanup runs.
        var lastDeleteTime: String = ""
        try {
            MMKV.defaultMMKV().decodeString("last_delete_old_news_time").also {
                if (it == null) {
                    lastDeleteTime = ""
                } else {
                    lastDeleteTime = it
                }
            }
        } catch (e: Exception) { e.toString() }
        // Cleanup runs at most once per formatted day. The day is stored only after
        // deleteOlderThan returns, so a failed delete is tried again on the next run.
        if(formatTime == lastDeleteTime) {
            return
        }
        try {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in Int before being subtracted
            // from the Long clock, so the cutoff is exactly one week before now.
            val agoWeekTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000
            pushDataSource.newsRepository.database.newsDao().deleteOlderThan(agoWeekTime)
            // The date is formatted again after the delete, so a delete that runs across midnight
            // records the new day and does not repeat on it.
            val saveTime = DateUtils.formatDate(System.currentTimeMillis())
            try {
                MMKV.defaultMMKV().encode("last_delete_old_news_time", saveTime)
            } catch (e: Exception) {
                e.toString()
            }
        } catch (error: Throwable) {
            // Any failure, including from the DAO, lands here; the day is then not stored and the
            // next background run tries again.
            error.printStackTrace()
        }
    }

    /**
     * Returns true only when it has started a news request; the notification itself is shown, or
     * not, later through NewsPushCallback.
     */
    suspend fun canShowNormalPush(): Boolean {
        val context = NewsApplication.INSTANCE.applicationContext
        if (!NotificationUtils.areNotificationsEnabled()) {
            return false
        }
        ActivityTracker.isForegroundStarted
        var canShow = false
        // Minimum gap of 10 minutes (600,000 ms) after the last normal push.
        val timeInterver = 10 * 60 * 1000L
        val lastNormalPushTime = try {
            MMKV.defaultMMKV()
            .decodeLong("last_normal_push_show_time")
        } catch (e: Exception) {
            e.toString()
            0L
        }
        // Example: last normal push 300,000 ms ago means 5 minutes, so canShow stays false. A
        // reset value of 0, written when a news item had no image, always passes this gap.
        if (System.currentTimeMillis() - lastNormalPushTime >= timeInterver && !ActivityTracker.isForegroundStarted) {
            canShow = true
        }
        // Even after the 10-minute gap, every one of the four other push types must report an
        // expired fetch time; one unexpired key makes the method return false.
        if (!canShow
            || !pushDataSource.isFetchTimeExpired("last_hot_news_push_show_time")
            || !pushDataSource.isFetchTimeExpired("last_morning_paper_push_show_time")
            || !pushDataSource.isFetchTimeExpired("last_weather_push_show_time")
            || !pushDataSource.isFetchTimeExpired("last_comment_news_push_show_time")
        ) {
            var time2:Long = 0
            try {
                 time2 = MMKV.defaultMMKV().decodeLong("last_normal_push_show_time")
            } catch (e: Exception) {
                e.toString()
            }
            if(System.currentTimeMillis() - time2 >= 30*60*1000L){
                ActivityTracker.isForegroundStarted
            }
            return false
        }
        ActivityTracker.isForegroundStarted
        // Only this path requests news, and it returns true as soon as the request is handed to
        // the data source.
        pushDataSource.getNormalPushNews(NewsPushCallback(this))
        return true
    }

    /**
     * Requests a news item unconditionally and always returns true; the result arrives through the
     * callback below.
     */
    suspend fun todoNormalPush(): Boolean {
        ActivityTracker.isForegroundStarted
        pushDataSource.getNormalPushNews(object : ResultCallback<News> {
            override fun onSuccess(news: News) {
                ActivityTracker.isForegroundStarted
                // Push group 4 gets the most-discussed layout with commentator avatars; every
                // other group goes through the companion's showNewsNotification.
                if (news.pushGroup == 4) {
                    pushMostDiscussed(news)
                } else {
                    showNewsNotification(this@PushNotifyTask, news)
                }
            }

            // A failed fetch shows nothing and leaves every MMKV timestamp unchanged.
            override fun onFailure() {
            }
        })
        return true
    }

    /**
     * Forwards to repacePush with the same entry value.
     */
    suspend fun replacePush(entry: Int): Boolean = repacePush(entry)

    suspend fun runNormalPush(): Boolean = todoNormalPush()

    suspend fun repacePush(entry: Int): Boolean {
        pushDataSource.getNormalPushNews(object : ResultCallback<News> {
            override fun onSuccess(news: News) {
                val pushTag = getPushTag(news)
                // For custom news whose custom info parses to null, nothing is shown and no
                // timestamp is reset.
                if (news.isCustomNewsForPush()) {
                    news.getCustomInfoFromJson()?.let {
                        if (it.imgUrl.isNotEmpty()) {
                            NotificationHelper.loadNewsImage(
                                news,
                                344f, 180f,
                                NormalNewsPushWithChannel(this@PushNotifyTask, news, entry)
                            )
                        } else {
                            // Writing 0 means the next canShowNormalPush passes its 10-minute gap
                            // at once, because now minus 0 is far above 600,000.
                            try {
                                MMKV.defaultMMKV().encode("last_normal_push_show_time", 0L)
                            } catch (e: Exception) {
                                e.toString()
                            }
                        }
                    }
                } else if (news.hasCover()) {
                    // The tag from getPushTag is passed only on this cover path; the custom path
                    // does not use it.
                    NotificationHelper.loadNewsImage(
                        news, 344f, 180f, NormalNewsPushWithChannelSource(
                            this@PushNotifyTask, news, entry, pushTag
                        )
                    )
                } else {
                    // News with neither custom info nor a cover is not shown; the reset works as
                    // on the custom path.
                    try {
                        MMKV.defaultMMKV().encode("last_normal_push_show_time", 0L)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }

            override fun onFailure() {
            }
        })
        return true
    }

    /**
     * Loads the 344 by 180 cover and builds the notification inside the load callback; cover can
     * be null there, and then the image views are simply left unset.
     */
    fun pushRetainNews(news: News) {
        NotificationHelper.loadNewsImage(
            news,
            344f, 180f
        ) { cover ->
            try {
                // Written before anything is built, so the 10-minute gap in canShowNormalPush
                // starts even if building or posting fails below.
                MMKV.defaultMMKV()
                    .encode("last_normal_push_show_time", System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
            Thread.currentThread().name
            val context = NewsApplication.INSTANCE.applicationContext
            try {
                val size = news.commentCount
                // Example: 12 comments give App_Comment_Total with formatCount(12); 9 comments
                // give the plain App_Comment_Add text.
                val isComment = size >= 10
                val id = 10008
                // On Android 10+ outside Xiaomi devices the collapsed view uses the same big
                // layout as the expanded one; otherwise it uses the 64 layout.
                val layoutId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceUtils.isXiaomi()) {
                    R.layout.layout_retain_news_notification_big
                }else {
                    R.layout.layout_normal_notification_a_64
                }
                val title = news.title
                val summary = news.content
                val mediaName = news.mediaName
                val time = news.getPublish(context)
                val comment: String = if (isComment) {
                    context.getString(R.string.App_Comment_Total, FormatUtils.formatCount(news.commentCount))
                } else {
                    context.getString(R.string.App_Comment_Add)
                }
                val share = context.getString(R.string.App_Share1)
                // Both views get the same text, image, media icon, button labels and click
                // intents; notificationBig is always the expanded view, while notifyBig is the
                // collapsed view only below Android 12.
                val notificationBig = RemoteViews(context.packageName, R.layout.layout_retain_news_notification_big)
                val notifyBig = RemoteViews(context.packageName, layoutId)
                notifyBig.setTextViewText(R.id.tv_title, title)
                if (cover != null) {
                    notifyBig.setImageViewBitmap(R.id.iv_news, cover)
                }
                notifyBig.setTextViewText(R.id.tv_content, summary)
                notifyBig.setTextViewText(R.id.tv_media_name, mediaName)
                notifyBig.setTextViewText(R.id.tv_time, time)
                NotificationHelper.setMediaTypeIcon(notifyBig, news)
                notifyBig.setTextViewText(R.id.btn_comment_count, comment)
                notifyBig.setTextViewText(R.id.btn_share, share)

                notifyBig.setOnClickPendingIntent(
                    R.id.btn_comment_count,
                    PushIntentFactory.newsPendingIntent(
                        context,
                        id,
                        30017, news
                    )
                )
                notifyBig.setOnClickPendingIntent(
                    R.id.btn_share, PushIntentFactory.createNewsIntentStyle5(context, news)
                )
                notificationBig.setTextViewText(R.id.tv_title, title)
                if (cover != null) {
                    notificationBig.setImageViewBitmap(R.id.iv_news, cover)
                }
                notificationBig.setTextViewText(R.id.tv_content, summary)
                notificationBig.setTextViewText(R.id.tv_media_name, mediaName)
                notificationBig.setTextViewText(R.id.tv_time, time)
                NotificationHelper.setMediaTypeIcon(notificationBig, news)
                notificationBig.setTextViewText(R.id.btn_comment_count, comment)
                notificationBig.setTextViewText(R.id.btn_share, share)
                notificationBig.setOnClickPendingIntent(
                    R.id.btn_comment_count,
                    PushIntentFactory.newsPendingIntent(
                        context,
                        id,
                        30017, news
                    )
                )
                notificationBig.setOnClickPendingIntent(
                    R.id.btn_share, PushIntentFactory.createNewsIntentStyle5(context, news)
                )
                // Built only on Android 12+ with the 48 layout; it gets title, content, media
                // name, time, image and icon, but no buttons or click intents.
                var notifyBig31: RemoteViews? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    notifyBig31 = RemoteViews(
                        context.packageName, R.layout.layout_normal_notification_a_48
                    )
                    notifyBig31.setTextViewText(R.id.tv_title, title)
                    if (cover != null) {
                        notifyBig31.setImageViewBitmap(R.id.iv_news, cover)
                    }
                    notifyBig31.setTextViewText(R.id.tv_content, summary)
                    notifyBig31.setTextViewText(R.id.tv_media_name, mediaName)
                    notifyBig31.setTextViewText(R.id.tv_time, time)
                    NotificationHelper.setMediaTypeIcon(notifyBig31, news)
                }
                // Night mode recolors only the title of notifyBig but four text views of
                // notificationBig; notifyBig31 keeps its layout colors.
                if (ThemeHelper.isNightMode()) {
                    notifyBig.setTextColor(
                        R.id.tv_title,
                        ThemeHelper.getTextColors(context).primaryColor
                    )
                    notificationBig.setTextColor(
                        R.id.tv_title,
                        ThemeHelper.getTextColors(context).primaryColor
                    )
                    notificationBig.setTextColor(
                        R.id.tv_content,
                        ThemeHelper.getTextColors(context).secondaryColor
                    )
                    notificationBig.setTextColor(
                        R.id.tv_media_name,
                        ThemeHelper.getTextColors(context).secondaryColor
                    )
                    notificationBig.setTextColor(
                        R.id.tv_time,
                        ThemeHelper.getTextColors(context).secondaryColor
                    )
                }
                // On Android 8.0+ this channel must already be registered for the notification to
                // appear.
                val builder = NotificationCompat.Builder(context, "retain_news_notification")
                builder.priority = NotificationCompat.PRIORITY_MAX
                builder.setSmallIcon(R.drawable.ic_notice)
                builder.color = context.getColor(R.color.c5)
                builder.setSilent(false)
                // The group key includes the current time, so each push gets its own group rather
                // than sharing one with earlier pushes.
                builder.setGroup("push_${System.currentTimeMillis()}")
                // On Android 12+ the 48 view is used both heads-up and collapsed, with the big
                // view on expand; below that, notifyBig is collapsed and notificationBig expanded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && notifyBig31 != null) {
                    builder.setCustomHeadsUpContentView(notifyBig31)
                    builder.setCustomContentView(notifyBig31)
                    builder.setCustomBigContentView(notificationBig)
                } else {
                    builder.setCustomContentView(notifyBig)
                    builder.setCustomBigContentView(notificationBig)
                }
                builder.setContentTitle(news.title)
                builder.setContentIntent(
                    PushIntentFactory.createPendingIntent(context, id, 30017, 0, news)
                )

                // The full-screen intent needs both the helper setting and
                // ScreenStateReceiver.pushEnabled; if creating the PendingIntent throws, null is
                // passed to the builder.
                if (NotificationHelper.isFullScreenNoticeEnabled() && ScreenStateReceiver.pushEnabled) {
                    var fullScreenIntent: PendingIntent? = null
                    try{
                        fullScreenIntent = PendingIntent.getActivity(
                            context,
                            30018,
                            PushIntentFactory.newsCard(id, news),
                            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                        )
                    }catch (error:Throwable){
                        error.printStackTrace()
                    }
                    builder.setFullScreenIntent(fullScreenIntent, true)
                }


                // The delete broadcast carries the notification id in INTENT_KEY_ID; using id as
                // the request code with FLAG_UPDATE_CURRENT makes a later push with the same id
                // reuse this PendingIntent and replace its extras.
                var deleteIntent: PendingIntent? = null
                try{
                    val intent = Intent("INTENT_KEY_FROM")
                    intent.putExtra("INTENT_KEY_ID", id)
                    deleteIntent = PendingIntent.getBroadcast(
                        context,
                        id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                    )
                }catch (error:Throwable){
                    error.printStackTrace()
                }
                builder.setDeleteIntent(deleteIntent)


                val notification = builder.build()
                // The helper returns the manager used to post; because the id is fixed, each
                // retain push replaces the previous one.
                val notificationManager =
                    NotificationHelper.cancelAndRecordNotification(id, news.pushGroup)
                notificationManager.notify(id, notification)
                try {
                    // Recorded only after notify returns; a failure earlier jumps to the outer
                    // catch and skips this write.
                    MMKV.defaultMMKV().encode("intent_key_push_id", id)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (error: Throwable) {
                error.toString()
                return@loadNewsImage
            }
            // These events are logged after the try and are skipped when building or posting
            // the notification threw.
            UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", "Retain")
            NewsletterEvent.onShowEvent(news.newsId, news.resId, "normal_push2")
        }
    }

    /**
     * Static state shared by every PushNotifyTask, including the one in instance.
     */
    companion object {
        /**
         * isPushShown delegates to this field, so the two names read and write one value.
         */
        var isPushPaused: Boolean = false
        var isPushShown by this::isPushPaused
        val cache = LinkedHashMap<Any, Any>()

        /**
         * Created once when the companion is first accessed; callers that use instance share its
         * data source and flags.
         */
        val instance = PushNotifyTask()

        /** True when the task may show a push now (see canShowPush). */
        fun isAppInForeground(task: PushNotifyTask): Boolean = task.canShowPush()

        /**
         * Static, so it receives the task explicitly; the task supplies the push tag and is handed
         * to the image callbacks.
         */
        fun showNewsNotification(pushNewsTask: PushNotifyTask, news: News) {
            val pushTag = pushNewsTask.getPushTag(news)
            Thread.currentThread().name
            news.isCustomNewsForPush()
            news.orgImgUrl
            news.thumbnailUrl
            news.imgUrl
            news.getCustomInfoFromJson()?.imgUrl
            // Same order as in repacePush: custom info with an image, then a cover, then a reset
            // to 0; custom news whose info does not parse shows nothing.
            if (news.isCustomNewsForPush()) {
                val customInfo = news.getCustomInfoFromJson()
                if (customInfo != null) {
                    if (customInfo.imgUrl.isNotEmpty()) {
                        NotificationHelper.loadNewsImage(
                            news, 344f,
                            180f,
                            NormalNewsPushNotifier(
                                pushNewsTask, news, false
                            )
                        )
                    } else {
                        try {
                            MMKV.defaultMMKV().encode("last_normal_push_show_time", 0L)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
            } else if (news.hasCover()) {
                // Non-custom news with a cover goes to the source-aware builder together with the
                // computed tag.
                NotificationHelper.loadNewsImage(
                    news, 344f,
                    180f,
                    NormalNewsPushWithSource(
                        pushNewsTask, news, false, pushTag
                    )
                )
            } else {
                try {
                    MMKV.defaultMMKV().encode("last_normal_push_show_time", 0L)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }

    /**
     * Maps push group to the event tag. Example: group 9 gives News_coustom and group 5 falls to
     * News_normal.
     */
    fun getPushTag(news: News) = when (news.pushGroup) {
        1 -> "News_headline"
        2 -> "News_local"
        4 -> "News_mostdiscussed"
        8 -> "News_Elections"
        // Groups 3 and 9 share one tag, the same pair that triggers CoustomNewsPushEvent after a
        // most-discussed push is shown.
        3, 9 -> "News_coustom"
        else -> "News_normal"
    }

    /**
     * Loads a smaller 94 by 64 cover, then commentator avatars, and posts only if canShowPush
     * still holds after all loading is done.
     */
    fun pushMostDiscussed(news: News) {
        val pushTag = getPushTag(news)
        NotificationHelper.loadNewsImage(
            news, 94f, 64f
        ) { cover: Bitmap? ->
            try {
                // Stored before the foreground check, so the 10-minute gap starts even when the
                // push ends up marked as unshown.
                MMKV.defaultMMKV().encode("last_normal_push_show_time", System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
            Thread.currentThread().name
            news.pushGroup
            // Holds one entry per commentator, with null for an empty photo or a failed load, so
            // positions match the commentator list; a null list leaves it empty.
            val avatars = ArrayList<Bitmap?>()
            news.getCommentatorListFromJson()?.forEachIndexed { index, commentator ->
                commentator.photo
                if (commentator.photo.isNullOrEmpty()) {
                    avatars.add(null)
                } else {
                    val context = NewsApplication.INSTANCE
                    var bitmap: Bitmap? = null

                    try {
                        bitmap = let {
                            // Every corner is rounded with a 45 dp radius on a 20 dp target.
                            val transformation = RoundedCenterCropTransformation(context, dpToPx(45f))
                            transformation.roundTopLeft = true
                            transformation.roundTopRight = true
                            transformation.roundBottomLeft = true
                            transformation.roundBottomRight = true
                            val options = RequestOptions()
                            options.transform(transformation)
                            // get() blocks the callback's thread until the bitmap is ready or the
                            // load fails; a failure is caught and yields a null avatar.
                            Glide.with(context).asBitmap().load(commentator.photo).apply(options)
                                .submit(dpToPx(20).toInt(), dpToPx(20).toInt()).get()
                        }
                    } catch (error: Throwable) {
                        error.printStackTrace()
                    }
                    avatars.add(bitmap)
                }
            }

            // If the app came to the foreground or push was disallowed during loading, the news is
            // handed back through markNewsPushUnShow instead.
            if (canShowPush()) {
                val context = NewsApplication.INSTANCE.applicationContext
                try {
                    // The id comes from the news item, unlike the fixed id of pushRetainNews, so
                    // different items can be posted side by side.
                    val id = NotificationHelper.getNotificationId(news)
                    val layoutId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceUtils.isXiaomi()) {
                        R.layout.layout_hot_comment_notification_200
                    } else {
                        R.layout.layout_hot_comment_notification_64
                    }
                    val discuss = context.getString(R.string.App_Discuss)
                    // Reads as "userName: content", or empty when there is no hot comment.
                    val hotComment =
                        news.getHotCommentFromJson()?.let { "${it.userName}: ${it.content}" }.orEmpty()
                    val commentAdd = context.getString(R.string.App_Comment_Add)
                    val like = context.getString(R.string.App_Like)
                    val collect = context.getString(R.string.App_Collection)
                    val notificationBig =
                        RemoteViews(context.packageName, R.layout.layout_hot_comment_notification_200)
                    notificationBig.setTextViewText(R.id.tv_title, news.title)
                    notificationBig.setTextViewText(R.id.tv_comment, discuss)
                    notificationBig.setTextViewText(
                        R.id.tv_comment_count,
                        FormatUtils.formatCount(news.commentCount)
                    )
                    notificationBig.setTextViewText(R.id.tv_hot_comment, hotComment)
                    if (cover != null) {
                        notificationBig.setImageViewBitmap(R.id.iv_news, cover)
                    }
                    NotificationHelper.setMediaTypeIcon(notificationBig, news)
                    NotificationHelper.setCommentatorAvatars(notificationBig, avatars, news)
                    notificationBig.setTextViewText(R.id.btn_comment_count, commentAdd)
                    notificationBig.setTextViewText(R.id.btn_like, like)
                    notificationBig.setTextViewText(R.id.btn_collect, collect)
                    notificationBig.setOnClickPendingIntent(
                        R.id.btn_comment_count,
                        PushIntentFactory.newsPendingIntent(context, id, 30015, news)
                    )
                    notificationBig.setOnClickPendingIntent(
                        R.id.btn_like,
                        PushIntentFactory.createNewsIntentStyle3(context, id, news)
                    )
                    notificationBig.setOnClickPendingIntent(
                        R.id.btn_collect,
                        PushIntentFactory.createNewsIntentStyle4(context, id, news)
                    )
                    // Same content and click intents as notificationBig; this view is collapsed
                    // only below Android 12.
                    val notifyBig = RemoteViews(context.packageName, layoutId)
                    notifyBig.setTextViewText(R.id.tv_title, news.title)
                    notifyBig.setTextViewText(R.id.tv_comment, discuss)
                    notifyBig.setTextViewText(
                        R.id.tv_comment_count,
                        FormatUtils.formatCount(news.commentCount)
                    )
                    notifyBig.setTextViewText(R.id.tv_hot_comment, hotComment)
                    if (cover != null) {
                        notifyBig.setImageViewBitmap(R.id.iv_news, cover)
                    }
                    NotificationHelper.setMediaTypeIcon(notifyBig, news)
                    NotificationHelper.setCommentatorAvatars(notifyBig, avatars, news)
                    notifyBig.setTextViewText(R.id.btn_comment_count, commentAdd)
                    notifyBig.setTextViewText(R.id.btn_like, like)
                    notifyBig.setTextViewText(R.id.btn_collect, collect)
                    notifyBig.setOnClickPendingIntent(
                        R.id.btn_comment_count,
                        PushIntentFactory.newsPendingIntent(context, id, 30015, news)
                    )
                    notifyBig.setOnClickPendingIntent(
                        R.id.btn_like,
                        PushIntentFactory.createNewsIntentStyle3(context, id, news)
                    )
                    notifyBig.setOnClickPendingIntent(
                        R.id.btn_collect,
                        PushIntentFactory.createNewsIntentStyle4(context, id, news)
                    )
                    // On Android 12+ the 48 layout gets title, counts, hot comment, image and
                    // avatars but no buttons or click intents.
                    var notifyBig31: RemoteViews? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        notifyBig31 = RemoteViews(
                            context.packageName, R.layout.layout_hot_comment_notification_48
                        )
                        notifyBig31.setTextViewText(R.id.tv_title, news.title)
                        notifyBig31.setTextViewText(R.id.tv_comment, discuss)
                        notifyBig31.setTextViewText(
                            R.id.tv_comment_count,
                            FormatUtils.formatCount(news.commentCount)
                        )
                        notifyBig31.setTextViewText(R.id.tv_hot_comment, hotComment)
                        if (cover != null) {
                            notifyBig31.setImageViewBitmap(R.id.iv_news, cover)
                        }
                        NotificationHelper.setMediaTypeIcon(notifyBig31, news)
                        NotificationHelper.setCommentatorAvatars(notifyBig31, avatars, news)
                    }
                    // Night mode recolors only notifyBig here; notificationBig and notifyBig31
                    // keep their layout colors.
                    if (ThemeHelper.isNightMode()) {
                        notifyBig.setTextColor(
                            R.id.tv_title,
                            ThemeHelper.getTextColors(context).primaryColor
                        )
                        notifyBig.setTextColor(
                            R.id.tv_hot_comment,
                            ThemeHelper.getTextColors(context).primaryColor
                        )
                        notifyBig.setTextColor(
                            R.id.tv_content,
                            ThemeHelper.getTextColors(context).secondaryColor
                        )
                    }
                    // Posts on the news_push channel, not the channel used for retain pushes.
                    val builder = NotificationCompat.Builder(context, "news_push")
                    builder.priority = NotificationCompat.PRIORITY_MAX
                    builder.setSmallIcon(R.drawable.ic_notice)
                    builder.color = context.getColor(R.color.c5)
                    builder.setSilent(false)
                    builder.setGroup("push_${System.currentTimeMillis()}")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && notifyBig31 != null) {
                        builder.setCustomHeadsUpContentView(notifyBig31)
                        builder.setCustomContentView(notifyBig31)
                        builder.setCustomBigContentView(notificationBig)
                    } else {
                        builder.setCustomContentView(notifyBig)
                        builder.setCustomBigContentView(notificationBig)
                    }
                    builder.setContentTitle(news.title)
                    builder.setContentIntent(
                        PushIntentFactory.createPendingIntent(context, id, 30015, 0, news)
                    )
                    // Unlike pushRetainNews, this path does not also require
                    // ScreenStateReceiver.pushEnabled.
                    if (NotificationHelper.isFullScreenNoticeEnabled()) {
                        var fullScreenIntent: PendingIntent? = null
                        try {
                            fullScreenIntent = PendingIntent.getActivity(
                                context,
                                30016,
                                PushIntentFactory.newsCard(id, news),
                                PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                            )
                        } catch (error: Throwable) {
                            error.printStackTrace()
                        }
                        builder.setFullScreenIntent(fullScreenIntent, true)
                    }

                    var deleteIntent: PendingIntent? = null
                    try {
                        val intent = Intent("INTENT_KEY_FROM")
                        intent.putExtra("INTENT_KEY_ID", id)
                        deleteIntent = PendingIntent.getBroadcast(
                            context,
                            id,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                        )
                    } catch (error: Throwable) {
                        error.printStackTrace()
                    }
                    builder.setDeleteIntent(deleteIntent)

                    val notification = builder.build()
                    val notificationManager =
                        NotificationHelper.cancelAndRecordNotification(id, news.pushGroup)
                    notificationManager.notify(id, notification)
                    try {
                        // Both keys are written after posting and each failure is swallowed on its
                        // own, so one failed write does not block the other.
                        MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().encode("intent_key_push_id", id)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (error: Throwable) {
                    error.toString()
                    return@loadNewsImage
                }
                // Written only when building and posting succeeded above. This key is one of those
                // checked in canShowNormalPush, so a most-discussed push also holds back normal
                // pushes.
                try {
                    MMKV.defaultMMKV().encode(
                        "last_comment_news_push_show_time",
                        System.currentTimeMillis()
                    )
                } catch (e: Exception) {
                    e.toString()
                }
                UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", pushTag)
                NewsletterEvent.onShowEvent(news.newsId, news.resId, "normal_push2")
                // Only the custom groups 3 and 9 send the extra custom-push show event.
                if (news.pushGroup == 3 || news.pushGroup == 9) {
                    CoustomNewsPushEvent.onPushEvent("show", news.newsId.toString())
                }
                // Called once per most-discussed push that was actually posted.
                PushStatistics.onPushShown()
            } else {
                pushDataSource.markNewsPushUnShow(news)
            }
        }
    }
}

/*
 * Downloads a batch of news for offline reading and saves progress so that an interrupted batch
 * can be resumed later. startDownload checks the shared isDownloading flag. In wifiOnly mode,
 * within an hour of the last fresh start, it can only resume a list saved in MMKV; otherwise it
 * calls offlineNewsDownload, which requests a new list and passes it to downloadToLocal.
 * downloadToLocal stores each item through the repository, fetches its full content, preloads its
 * images with Glide, and reports progress as OfflineEvent posts and a notification. The companion
 * fields isDownloading, wifiOnly, downloadCancelled and pushPending are shared by all calls, and
 * an unfinished, uncancelled run writes the list, position and unfinished flag that the next
 * startDownload reads.
 */
package com.telrenia.android.localnews.ui.news.offline

import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.api.ApiHolder as NewsRequestClient
import app.api.UserCenter as UserManager
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.OfflineEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.OfflineNews
import com.telrenia.android.localnews.network.req.DownloadReq
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import app.eventbus.EventBusHolder as EventBusProvider
import java.util.concurrent.CancellationException
import db.GsonHolder as GsonProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import com.google.firebase.crashlytics.FirebaseCrashlytics
import repository.OfflineNewsRepository
import app.request.ProviderRequest as ExceptionFilter
import app.request.ErrorPredicate as ExceptionPredicate
import app.util3.NewsCoroutines as AppScope
import app.util3.ErrorReporter as ErrorLogger
import app.util3.UpEventUtils
import app.util3.MmkvStore as KvStorage
import app.network.NetworkUtils as NetworkHelper
import app.util3.NewsContentHelper
import app.util3.ThemeHelper

/**
 * Has no instance state; all behaviour sits in the companion object, and the nested class only
 * supplies a Gson type.
 */
class OfflineNewsService {

    /**
     * Gives the reflected type of a single News, used to parse each saved entry in startDownload.
     */
    class NewsListTypeToken : TypeToken<News>()

    companion object {
        /**
         * Built once, when the companion is first loaded, from the database singleton, and shared
         * by every call below.
         */
        private val offlineNewsRepository = OfflineNewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))
        /**
         * Keeps a second startDownload from starting a parallel run; offlineNewsDownload sets it
         * to true again each time a page arrives.
         */
        var isDownloading: Boolean = false
        /**
         * Overwritten on every startDownload call, even while a run is active, and read by
         * downloadToLocal before each item, so a running loop picks up the new value.
         */
        private var wifiOnly: Boolean = true
        /**
         * Set only by a startDownload call with wifiOnly false while a run is active;
         * offlineNewsDownload and the resume path clear it before starting.
         */
        private var downloadCancelled = false
        /**
         * Set when a page arrives in offlineNewsDownload and cleared after the first notification
         * that follows, so the show event is logged once per page.
         */
        var pushPending = false

        suspend fun startDownload(wifiOnly: Boolean) {
            this.wifiOnly = wifiOnly
            // A call made while a run is active goes to the else branch below and never starts a
            // second run.
            if (!isDownloading) {
                isDownloading = true
                if (wifiOnly) {
                    val lastDownloadTime = KvStorage.getLong("last_download_time", 0L)
                    val now = System.currentTimeMillis()
                    // Elapsed milliseconds are compared against one hour. For example, a saved
                    // time of 1,000,000 and a current time of 2,800,000 give 1,800,000, which is
                    // under 3,600,000, so this branch can only resume and never fetches a new
                    // list. A missing key defaults to 0, which makes the difference large.
                    if (now - lastDownloadTime < 3600000) {
                        // When the unfinished flag is false or missing, nothing runs, yet the
                        // method still returns at the end of this branch.
                        val needDownload = KvStorage.getBoolean("last_download_task_un_finish")
                        if (needDownload) {
                            val downloadList = ArrayList<News>()
                            var dataString: String? = ""
                            try {
                                // The saved list is read back as a count key followed by indexed
                                // keys; empty entries are skipped. If parsing fails partway, the
                                // items parsed before the failure stay in downloadList.
                                val size = KvStorage.getInt("last_download_data_array_index")
                                for (i in 0 until size) {
                                    dataString = KvStorage.getString("last_download_data$i")
                                    if (!TextUtils.isEmpty(dataString)) {
                                        downloadList.add(GsonProvider.getGson().fromJson<News>(dataString, NewsListTypeToken().getType()))
                                    }
                                }
                            } catch (e: Throwable) {
                                // On a parse failure, the current user and the failing string are
                                // attached to a Crashlytics report. The saved entries are then
                                // deleted so the same bad data is not read again. Any error during
                                // this reporting is swallowed.
                                try {
                                    val crashReporter = FirebaseCrashlytics.getInstance()
                                    var currentUser: User? = UserManager.user
                                    // When no user is held in memory, one is rebuilt from the
                                    // saved auth model JSON and stored back into UserManager.
                                    if (currentUser == null) {
                                        val authModelString = try {
                                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                                        } catch (ignore: Exception) {
                                            ignore.toString()
                                            ""
                                        }
                                        val authModel = try {
                                            GsonProvider.getGson().fromJson(authModelString, AuthModel::class.java)
                                        } catch (ignore: Exception) {
                                            ignore.toString()
                                            null
                                        }
                                        currentUser = authModel?.user
                                        UserManager.user = currentUser
                                    }
                                    currentUser.toString()
                                    crashReporter.setCustomKey("User", currentUser?.toString() ?: "")
                                    FirebaseCrashlytics.getInstance().setCustomKey(
                                        "Data",
                                        "MMKV getArray key last_download_data, tempValue $dataString, class ${News::class}"
                                    )
                                    FirebaseCrashlytics.getInstance().recordException(e)

                                    val mmkv = MMKV.defaultMMKV()
                                    val size = KvStorage.getInt("last_download_data_array_index")
                                    for (i in 0 until size) {
                                        mmkv.removeValueForKey("last_download_data$i")
                                    }
                                    mmkv.removeValueForKey("last_download_data_array_index")
                                } catch (ignore: Exception) {
                                    ignore.toString()
                                }
                            }
                            val position = try {
                                MMKV.defaultMMKV().decodeInt("last_download_process")
                            } catch (ignore: Exception) {
                                ignore.toString()
                                0
                            }
                            downloadCancelled = false
                            // A resume passes the saved position, and downloadToLocal skips
                            // indexes up to that value, so fetching goes on after the last stored
                            // item. A saved 5 skips items 1 to 5. If the position cannot be read,
                            // 0 skips nothing.
                            downloadToLocal(downloadList, position)
                        }
                        // The resume branch clears the flag itself, because it may return without
                        // calling downloadToLocal.
                        isDownloading = false
                        return
                    } else {
                        // The time is stamped only when a fresh wifiOnly run starts, so the
                        // one-hour window counts from that start.
                        KvStorage.putLong("last_download_time", System.currentTimeMillis())
                    }
                }
                // A call with wifiOnly false skips the resume check and always requests a new
                // list.
                offlineNewsDownload()
            } else {
                // Only a call with wifiOnly false cancels a run that is in progress; a repeated
                // wifiOnly call is ignored.
                if (!wifiOnly) {
                    downloadCancelled = true
                }
            }
        }

        /**
         * Walks the list in order with a 1-based index, fetches and stores each item after
         * position, and finally either saves what is needed to resume or clears the unfinished
         * flag.
         */
        suspend fun downloadToLocal(news: List<News>, position: Int) {
            try {
                val total = news.size
                postOfflineEvent(0, position, total)

                // One OfflineNews per item, in the same order, so offlineNews[index - 1] matches
                // the current item.
                val offlineNews = ArrayList<OfflineNews>()
                news.forEach {
                    offlineNews.add(OfflineNews(it.newsId))
                }
                delay(100)
                // One Glide request manager on the application context is reused for every preload
                // in this run.
                val imageRequestBuilder = com.telrenia.android.localnews.GlideApp.with(NewsApplication.INSTANCE.applicationContext)

                var pos = position
                var finished = false
                val downloadList = ArrayList<OfflineNews>()
                var index = 0
                for (it in news) {
                    // In wifiOnly mode, the network type is checked before each item. Any type
                    // other than 2 stops the loop and posts the next index: after item 3, it posts
                    // 4. The final post and the saved position still use pos.
                    if (wifiOnly && NetworkHelper.getNetworkType(NewsApplication.INSTANCE.baseContext) != 2) {
                        isDownloading = false
                        postOfflineEvent(2, ++index, total)
                        break
                    }
                    // items up to the saved position were already downloaded
                    if (++index <= position) {
                        continue
                    }
                    // A cancel is checked before anything is stored for the current item, so that
                    // item is never inserted.
                    if (downloadCancelled) {
                        isDownloading = false
                        postOfflineEvent(2, index, total)
                        break
                    }
                    // The row is inserted and tracked before the fetch, so that a later cancel can
                    // delete it. A failed fetch leaves the row in place and does not advance pos.
                    val offline = offlineNews[index - 1]
                    offlineNewsRepository.insertOfflineNews(offline)
                    downloadList.add(offline)
                    val result = NewsRequestClient.request { fetchNewsInfoSuspend(FullNewsReq(offline.newsId)) }
                    val newsInfo = result.response?.body()?.data()
                    // pos advances only on success, so failures in between are passed over. With
                    // items 1 and 3 succeeding and item 2 failing, pos ends at 3, and a resume
                    // skips item 2.
                    if (result.error == null && newsInfo != null) {
                        val full = newsInfo.news
                        full?.content
                        if (full != null) {
                            // The fetched news is tagged as offline, with the list item's media id
                            // and content, before it replaces the stored entry.
                            full.newsType = it.mediaId.toString()
                            full.type = "offline"
                            full.resetContentForOfflineNews(it.content)
                            full.content
                            offlineNewsRepository.updateNews(full)
                            val imageUrls = NewsContentHelper.extractImageUrls(full)
                            // The cover image and each content image are preloaded into Glide's
                            // disk cache as source data, bypassing the memory cache.
                            imageRequestBuilder.load(Uri.parse(full.orgImgUrl)).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).preload()
                            imageUrls.size
                            imageUrls.forEach { url ->
                                imageRequestBuilder.load(Uri.parse(url)).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).preload()
                            }
                            pos = index
                            postOfflineEvent(1, pos, total)
                            showDownloadNotification(pos, total)
                            // This is true only when the last item succeeds; for example, item 60
                            // of 60 gives pos equal to total.
                            finished = pos == total
                        }
                    } else {
                        result.error.toString()
                    }
                }
                // a cancelled task drops the news it has stored so far
                if (downloadCancelled) {
                    for (offline in downloadList) {
                        offlineNewsRepository.deleteOfflineNews(offline.newsId)
                    }
                }

                // State 2 is posted after every loop exit, including the early breaks, which means
                // a break produces two state-2 posts.
                postOfflineEvent(2, pos, total)
                isDownloading = false
                // When a run stops early, for example at pos 12 of 60 without a cancel, it saves
                // the flag, 12 and all 60 items. A startDownload within the hour then skips items
                // 1 to 12. A cancelled or finished run clears the flag instead.
                if (!finished && !downloadCancelled) {
                    KvStorage.putBoolean("last_download_task_un_finish", true)
                    KvStorage.putInt("last_download_process", pos)
                    KvStorage.putList("last_download_data", news)
                } else {
                    try {
                        MMKV.defaultMMKV().encode("last_download_task_un_finish", false)
                    } catch (ignore: Exception) {
                        ignore.toString()
                    }
                }
            } catch (e: Throwable) {
                // A thrown error only clears the flag; no progress is saved and no end event is
                // posted.
                isDownloading = false
                e.printStackTrace()
            }
        }

        /**
         * Requests one list of news and passes it to downloadToLocal only if some item is not
         * stored yet. Errors clear the flag and are reported.
         */
        suspend fun offlineNewsDownload() {
            try {
                downloadCancelled = false
                val countDownloadKey = try {
                    // The requested count falls back to 60 when the key is missing or cannot be
                    // read.
                    MMKV.defaultMMKV().decodeInt("count_download_key", 60)
                } catch (ignore: Exception) {
                    ignore.toString()
                    60
                }
                NewsRequestClient.collectResult(
                    NewsRequestClient.requestFlow { downloadNews(DownloadReq(countDownloadKey)) },
                    ExceptionFilter(true, object : ExceptionPredicate {
                        override fun test(e: Throwable): Boolean {
                            return e is CancellationException
                        }
                    }),
                    {
                        // On a request error, the flag is cleared and state -1 is posted with zero
                        // counts.
                        isDownloading = false
                        it.toString()
                        postOfflineEvent(-1, 0, 0)
                    }
                ) { pageResponse ->
                    if (downloadCancelled) {
                        isDownloading = false
                        postOfflineEvent(2, 0, 0)
                        return@collectResult
                    }
                    // The flag is set again when a page arrives. pushPending makes the next
                    // notification log one show event.
                    isDownloading = true
                    pushPending = true
                    val newsList = pageResponse.list?.filterNotNull()
                    newsList?.size
                    if (newsList.isNullOrEmpty()) {
                        return@collectResult
                    }
                    // only start when at least one news is not stored offline yet
                    var hasNewNews = false
                    for (item in newsList) {
                        if (offlineNewsRepository.getOfflineNews(item.newsId) == null) {
                            hasNewNews = true
                            break
                        }
                    }
                    // A page with any new item is downloaded from position 0, so items that are
                    // already stored are fetched again.
                    if (hasNewNews) {
                        downloadToLocal(newsList, 0)
                    } else {
                        isDownloading = false
                        // When every item is already stored, state 3 is posted instead of
                        // downloading.
                        postOfflineEvent(3, 0, 0)
                    }
                }
            } catch (e: Throwable) {
                e.toString()
                isDownloading = false
                ErrorLogger.report("offlineNewsDownload", e)
            }
        }

        /**
         * Builds and posts the progress notification, which switches to a completed layout once
         * position equals total.
         */
        private fun showDownloadNotification(position: Int, total: Int) {
            val context = NewsApplication.INSTANCE.applicationContext
            // Nothing is built or posted when the app's notifications are disabled.
            if (!com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) return
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_download_notification_64)
            if (position == total) {
                remoteViews.setViewVisibility(R.id.view_progress, View.GONE)
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.App_OffLineNews_PushContent, total.toString()))
            } else {
                remoteViews.setViewVisibility(R.id.view_progress, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.App_OffLineNews_NoDataDownloadLatest))
                remoteViews.setProgressBar(R.id.progress_bar, total, position, false)
                remoteViews.setTextViewText(R.id.tv_position, position.toString())
                remoteViews.setTextViewText(R.id.tv_total, "/$total")
            }
            var remoteViews12: RemoteViews? = null
            // From API 31 on, the smaller layout is used for the content, big-content and heads-up
            // views; older versions use the larger layout for content and big content only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews12 = RemoteViews(context.packageName, R.layout.layout_download_notification_48)
                if (position == total) {
                    remoteViews12.setViewVisibility(R.id.view_progress, View.GONE)
                    remoteViews12.setTextViewText(R.id.tv_title, context.getString(R.string.App_OffLineNews_PushContent, total.toString()))
                } else {
                    remoteViews12.setProgressBar(R.id.progress_bar, total, position, false)
                    remoteViews12.setTextViewText(R.id.tv_position, position.toString())
                    remoteViews12.setTextViewText(R.id.tv_total, "/$total")
                }
            }
            // Dark theme colours are applied only to the larger layout, which the else branch
            // below uses on older versions.
            if (ThemeHelper.isDarkTheme()) {
                remoteViews.setTextColor(R.id.tv_title, ThemeHelper.getColors(context).contentFont)
                remoteViews.setTextColor(R.id.tv_total, ThemeHelper.getColors(context).contentFont)
            }
            val builder = NotificationCompat.Builder(context, "download_notification").apply {
                setSmallIcon(R.drawable.ic_notice)
                setColor(context.getColor(R.color.c5))
                setSilent(false)
                setAutoCancel(true)
                // A time-based group key places each posted notification in its own group.
                setGroup("push_" + System.currentTimeMillis())
                setProgress(total, position, false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && remoteViews12 != null) {
                builder.setCustomHeadsUpContentView(remoteViews12)
                builder.setCustomContentView(remoteViews12)
                builder.setCustomBigContentView(remoteViews12)
            } else {
                builder.setCustomContentView(remoteViews)
                builder.setCustomBigContentView(remoteViews)
            }
            // Tapping the notification opens MainActivity with extras code 9 and an empty map.
            val action = MainActivity.createExtrasIntent(9, emptyMap())
            var flags = 0
            // API 31 and above require a mutability flag on a PendingIntent, so FLAG_IMMUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = flags or PendingIntent.FLAG_IMMUTABLE
            }
            flags = flags or PendingIntent.FLAG_UPDATE_CURRENT
            // If the PendingIntent cannot be created, the notification is posted without a tap
            // action.
            val pendingIntent = try {
                PendingIntent.getActivity(context, 30007, action, flags)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            builder.setContentIntent(pendingIntent)
            val notification = builder.build()

            AppScope.scope.launch {
                // The fixed id 30001 makes each progress update replace the previous notification
                // rather than stack.
                NotificationManagerCompat.from(context).notify(30001, notification)
            }
            // The resume path never sets pushPending, so only runs that offlineNewsDownload
            // started can log this event.
            if (pushPending) {
                UpEventUtils.logEvent("Sum_Push_Show", "Function", "OffLineNews")
                pushPending = false
            }
        }

        /**
         * Emits an OfflineEvent keyed by its class name, and drops it when no event bus exists.
         * This file posts state 0 at the start, 1 per stored item, 2 when a run stops or ends, 3
         * when nothing is new, and -1 on a request error.
         */
        private fun postOfflineEvent(state: Int, process: Int, total: Int) {
            val event = OfflineEvent(state, process, total)
            EventBusProvider.eventBus?.let {
                it.channel(false).emit(OfflineEvent::class.java.name, event)
            }
        }
    }
}

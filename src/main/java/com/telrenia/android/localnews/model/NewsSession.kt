/*
 * Tracks app sessions and per-session reading statistics, storing them in MMKV and sending them to
 * the server. updateSessionForeground and updateSessionBackground run at app transitions. Each one
 * flushes stored read, share, keyword and category records through reportReadNews and logs pending
 * picture-load events. They also update session count and total-time counters, which drive
 * analytics events during the first 24 hours after first open. recordReadNews and recordShareNews
 * update indexed MMKV lists, and recordReadNews then adds the article's tags and category. Each
 * list read decodes a count, parses each entry with Gson, and on a parse failure reports to
 * Crashlytics and deletes the whole stored list.
 */
package com.telrenia.android.localnews.model

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.network.event.PermissionStatusEvent
import com.telrenia.android.localnews.network.req.NewsReportReq
import com.tencent.mmkv.MMKV
import app.config.RemoteConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import db.GsonHolder
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.CoroutineErrorHandler
import app.util3.DateUtils
import app.util3.MmkvStore
import app.util3.UpEventUtils

/**
 * Holds per-instance timing state. getInstance builds a fresh object on every call, so
 * foregroundTime set on one instance is not seen by another. The MMKV data and SESSION_NEWS_LOCK
 * are shared by all instances.
 */
class NewsSession private constructor() {
    /**
     * Set to 0 at every foreground and background transition; no other code shown here reads or
     * changes it.
     */
    var showNewDedicateTime = 0
    /**
     * Wall-clock millis of the last updateSessionForeground on this instance.
     * updateSessionBackground subtracts it to get the length of the visit, and it stays 0 until
     * foreground has run on this object.
     */
    private var foregroundTime: Long = 0

    var hotWordNewsRequested = false
    var id = 0L

    /**
     * Call when the app comes to the foreground. It resets the counter, starts a flush of stored
     * session data, then decides whether this counts as a new session from how long the app was in
     * the background.
     */
    fun updateSessionForeground() {
        showNewDedicateTime = 0
        foregroundTime = System.currentTimeMillis()
        // The flush runs in a background coroutine, so this returns before anything is read or
        // sent.
        reportReadNews()
        updateSunLoadPictureEvent()

        val now = System.currentTimeMillis()
        // Holds the time written by the last updateSessionBackground. With no stored value it is
        // 0, so the gap is huge and the first launch always counts as a new session.
        val lastForegroundTime = MmkvStore.getLong("key_last_background_time", 0)
        // A return within 30 minutes of the last background continues the same session. Example:
        // background at 10:00 and foreground at 10:20 leaves the count alone; foreground at 10:31
        // increments it.
        if (now - lastForegroundTime > TimeUnit.MINUTES.toMillis(30)) {
            val currentSessionTimes = MmkvStore.getLong("key_session_times", 0) + 1
            MmkvStore.putLong("key_session_times", currentSessionTimes)
            val firstOpenAppTime = MmkvStore.getLong("first_open_app_time", 0)
            // Milestone events fire only within 24 hours of first_open_app_time. If that key was
            // never set it reads as 0, the check fails and nothing is logged.
            if (now - firstOpenAppTime < TimeUnit.HOURS.toMillis(24)) {
                // Only the 2nd through 5th sessions log an event; the counter keeps growing past 5
                // without further events.
                when (currentSessionTimes) {
                    2L -> UpEventUtils.logAppsFlyerEvent("News_SessionTimes_0200")
                    3L -> UpEventUtils.logAppsFlyerEvent("News_SessionTimes_0300")
                    4L -> UpEventUtils.logAppsFlyerEvent("News_SessionTimes_0400")
                    5L -> UpEventUtils.logAppsFlyerEvent("News_SessionTimes_0500")
                }
            }
        }
    }

    /**
     * Call when the app leaves the foreground. Besides flushing data, it limits the permission
     * status event to once a day, adds this visit to the total session time, logs minute
     * milestones, and may set the location item flag.
     */
    fun updateSessionBackground() {
        showNewDedicateTime = 0
        reportReadNews()
        updateSunLoadPictureEvent()

        val now = System.currentTimeMillis()
        val lastPermissionUpTime = MmkvStore.getLong(LEAST_PERMISSION_UP_TIME_KEY, 0)
        // At most one permission status event per 24 hours. The timestamp is written after the
        // event, so if the event call throws, the stamp is not written and the next background
        // tries again.
        if (now - lastPermissionUpTime >= TimeUnit.DAYS.toMillis(1)) {
            PermissionStatusEvent.onPermissionStatusEvent()
            MmkvStore.putLong(LEAST_PERMISSION_UP_TIME_KEY, now)
        }
        // Saved for the 30 minute new-session test in updateSessionForeground.
        val backgroundTime = System.currentTimeMillis()
        MmkvStore.putLong("key_last_background_time", backgroundTime)
        val lastSessionTime = MmkvStore.getLong("key_session_time", 0)
        // Total foreground time is cumulative across sessions: the previous total plus this visit.
        // Example: a stored 90000 ms with foreground at t and background at t+160000 gives 250000
        // ms. The visit length only holds when updateSessionForeground ran first on this same
        // instance.
        val currentTime = backgroundTime - foregroundTime + lastSessionTime
        MmkvStore.putLong("key_session_time", currentTime)
        val firstOpenAppTime = MmkvStore.getLong("first_open_app_time", 0)
        if (backgroundTime - firstOpenAppTime < TimeUnit.HOURS.toMillis(24)) {
            // Both totals are truncated to whole minutes, so 119999 ms is minute 1 and the 2
            // minute event waits until 120000 ms.
            val lastMinute = TimeUnit.MILLISECONDS.toMinutes(lastSessionTime)
            val currentMinute = TimeUnit.MILLISECONDS.toMinutes(currentTime)
            // The range starts after lastMinute, so every whole minute crossed since the last
            // background is checked once. Going from 90 s (minute 1) to 250 s (minute 4) logs the
            // 2 and 4 minute events.
            for (minute in (lastMinute + 1)..currentMinute) {
                when (minute) {
                    2L -> UpEventUtils.logAppsFlyerEvent("News_Session_0200")
                    4L -> UpEventUtils.logAppsFlyerEvent("News_Session_0400")
                    6L -> UpEventUtils.logAppsFlyerEvent("News_Session_0600")
                    8L -> UpEventUtils.logAppsFlyerEvent("News_Session_0800")
                }
            }
        }

        // The rest of the method runs only while fine location permission is not granted.
        if (ContextCompat.checkSelfPermission(
                NewsApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Only on the install day that DateUtils reports as 2; on any other day nothing
            // changes.
            if (DateUtils.getAppInstallDays() == 2) {
                // A failed read is treated as not yet shown, so the flag write is still attempted.
                val shown = try {
                    MMKV.defaultMMKV().decodeBool(KEY_SHOW_FORYOU_LOCATION_ITEM, false)
                } catch (e: Exception) {
                    false
                }
                // Sets the flag to true the first time this branch runs. Later backgrounds skip
                // the write because the read then returns true.
                if (!shown) {
                    try {
                        MMKV.defaultMMKV().encode(KEY_SHOW_FORYOU_LOCATION_ITEM, true)
                    } catch (e: Exception) {
                        // storage failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Flushes stored session data in two requests. The read and share lists are loaded and emptied
     * under SESSION_NEWS_LOCK, then sent together if either has items. The keyword and category
     * lists are loaded without the lock, cut to their top 10 by count, sent, and only then
     * emptied.
     */
    private fun reportReadNews() {
        // A new scope is created on every call; nothing here cancels it, and uncaught failures go
        // to CoroutineErrorHandler.
        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch {
            // Reads the stored list; on failure records diagnostics and clears the broken entries.
            val readNewsList = ArrayList<SessionReadNews>()
            val shareNewsList = ArrayList<SessionShareNews>()
            // The lock is held from the read through the clear below, so recordReadNews and
            // recordShareNews cannot write an entry in between and have it wiped unsent.
            SESSION_NEWS_LOCK.lock()
            try {
            // Keeps the last raw string read, so the Crashlytics key below shows the entry that
            // failed to parse.
            var readTempValue = ""
            try {
                // Count of stored entries. Each entry sits under the prefix plus its index, from 0
                // to size-1.
                val size = try {
                    MMKV.defaultMMKV().decodeInt("session_read_news_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until size) {
                    readTempValue = try {
                        MMKV.defaultMMKV().decodeString("session_read_news$i") ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                    // Missing or empty entries are skipped, not treated as errors. Gson throws on
                    // malformed JSON, which ends the loop and jumps to the catch.
                    if (!TextUtils.isEmpty(readTempValue)) {
                        readNewsList.add(
                            GsonHolder.getGson()
                                .fromJson(readTempValue, object : TypeToken<SessionReadNews>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                // On a parse failure, entries read before the bad one stay in readNewsList and are
                // still reported. The whole stored list is then deleted so the bad entry cannot
                // fail every later read.
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    // When no user is in memory, it is rebuilt from the stored auth JSON and
                    // cached in UserCenter. Any decode or parse failure yields a null user and an
                    // empty User key.
                    val user = UserCenter.user ?: run {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ""
                            }
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key session_read_news, tempValue $readTempValue, class ${SessionReadNews::class}"
                    )
                    // recordException logs a non-fatal report; execution carries on to the wipe
                    // and then to the share list.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val storedSize = try {
                        MMKV.defaultMMKV().decodeInt("session_read_news_array_index")
                    } catch (ex: Exception) {
                        0
                    }
                    // Deletes every indexed entry, then the count key, leaving an empty list for
                    // the next reader.
                    for (i in 0 until storedSize) {
                        mmkv.removeValueForKey("session_read_news$i")
                    }
                    mmkv.removeValueForKey("session_read_news_array_index")
                } catch (ex: Exception) {
                    // diagnostics are best effort
                }
            }

            // Same load-and-recover sequence as for read news, applied to the share list.
            var shareTempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("session_share_news_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until size) {
                    shareTempValue = try {
                        MMKV.defaultMMKV().decodeString("session_share_news$i") ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                    if (!TextUtils.isEmpty(shareTempValue)) {
                        shareNewsList.add(
                            GsonHolder.getGson()
                                .fromJson(shareTempValue, object : TypeToken<SessionShareNews>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                // Failure handling mirrors the read list: items parsed so far are kept and the
                // stored share list is wiped.
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    val user = UserCenter.user ?: run {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ""
                            }
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key session_share_news, tempValue $shareTempValue, class ${SessionShareNews::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val storedSize = try {
                        MMKV.defaultMMKV().decodeInt("session_share_news_array_index")
                    } catch (ex: Exception) {
                        0
                    }
                    for (i in 0 until storedSize) {
                        mmkv.removeValueForKey("session_share_news$i")
                    }
                    mmkv.removeValueForKey("session_share_news_array_index")
                } catch (ex: Exception) {
                    // diagnostics are best effort
                }
            }

            // Both stored lists are emptied while the lock is still held and before the request is
            // issued, so these items are not read from storage again whatever the request's
            // outcome.
            MmkvStore.putList(KEY_SESSION_READ_NEWS, ArrayList<SessionReadNews>())
            MmkvStore.putList(KEY_SESSION_SHARE_NEWS, ArrayList<SessionShareNews>())
            } finally {
                SESSION_NEWS_LOCK.unlock()
            }
            // The report is sent when either list has items; both lists were cleared above even
            // when nothing is sent.
            if (!(readNewsList.isEmpty() && shareNewsList.isEmpty())) {
                // Read and share items go in one NewsReportReq. The call comes after the lock is
                // released, so network time does not hold up writers.
                ApiHolder.request {
                    it.reportNewsCount(NewsReportReq(readNewsList, shareNewsList))
                }
            }

            // Keyword and category lists are loaded without SESSION_NEWS_LOCK, unlike the read and
            // share lists.
            val storedKeywords = ArrayList<KeywordReport>()
            var keywordTempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("session_keyword_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until size) {
                    keywordTempValue = try {
                        MMKV.defaultMMKV().decodeString("session_keyword$i") ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                    if (!TextUtils.isEmpty(keywordTempValue)) {
                        storedKeywords.add(
                            GsonHolder.getGson()
                                .fromJson(keywordTempValue, object : TypeToken<KeywordReport>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    val user = UserCenter.user ?: run {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ""
                            }
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key session_keyword, tempValue $keywordTempValue, class ${KeywordReport::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val storedSize = try {
                        MMKV.defaultMMKV().decodeInt("session_keyword_array_index")
                    } catch (ex: Exception) {
                        0
                    }
                    for (i in 0 until storedSize) {
                        mmkv.removeValueForKey("session_keyword$i")
                    }
                    mmkv.removeValueForKey("session_keyword_array_index")
                } catch (ex: Exception) {
                    // diagnostics are best effort
                }
            }
            // Only the 10 keywords with the highest counts are sent. Ties keep their stored order
            // because sortedByDescending is stable. Example: counts 7, 3, 3, then eight entries of
            // 1, send 7, 3, 3 and the first seven 1s.
            val keywordList = storedKeywords
                .sortedByDescending {
                    it.count
                }.take(10)

            val storedCategories = ArrayList<CategoryReport>()
            var categoryTempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("session_category_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until size) {
                    categoryTempValue = try {
                        MMKV.defaultMMKV().decodeString("session_category$i") ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                    if (!TextUtils.isEmpty(categoryTempValue)) {
                        storedCategories.add(
                            GsonHolder.getGson()
                                .fromJson(categoryTempValue, object : TypeToken<CategoryReport>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    val user = UserCenter.user ?: run {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ""
                            }
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key session_category, tempValue $categoryTempValue, class ${CategoryReport::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val storedSize = try {
                        MMKV.defaultMMKV().decodeInt("session_category_array_index")
                    } catch (ex: Exception) {
                        0
                    }
                    for (i in 0 until storedSize) {
                        mmkv.removeValueForKey("session_category$i")
                    }
                    mmkv.removeValueForKey("session_category_array_index")
                } catch (ex: Exception) {
                    // diagnostics are best effort
                }
            }
            // Categories are ranked the same way: top 10 by count.
            val categoryList = storedCategories
                .sortedByDescending {
                    it.count
                }.take(10)
            // With nothing to send, storage is left as it is and the clearing below is skipped.
            if (keywordList.isEmpty() && categoryList.isEmpty()) {
                return@launch
            }
            // Both rankings go in one KeywordCategoryReport.
            ApiHolder.request {
                it.updateNewsPreferences(
                    KeywordCategoryReport(
                        keywordList,
                        categoryList
                    )
                )
            }
            // Storage is cleared after the request call returns. Entries beyond the top 10 are
            // dropped along with the sent ones.
            MmkvStore.putList(KEY_SESSION_KEYWORD, ArrayList<KeywordReport>())
            MmkvStore.putList(KEY_SESSION_CATEGORY, ArrayList<CategoryReport>())
        }
    }

    /**
     * Counts one read of an article in the session lists; a null article is ignored. Work runs on
     * an IO coroutine. The read list is updated under SESSION_NEWS_LOCK, then the article's tags
     * and category are recorded after the lock is released.
     */
    fun recordReadNews(news: News?, publishTime: Long) {
        news ?: return
        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch {
            val newsId = news.newsId
            // Locked so this read-modify-write of the read list does not interleave with
            // reportReadNews or another recordReadNews.
            SESSION_NEWS_LOCK.lock()
            try {
            val tempList = ArrayList<SessionReadNews>()
            var tempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("session_read_news_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until size) {
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString("session_read_news$i") ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                    if (!TextUtils.isEmpty(tempValue)) {
                        tempList.add(
                            GsonHolder.getGson()
                                .fromJson(tempValue, object : TypeToken<SessionReadNews>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                // On a parse failure the stored list is wiped. Entries parsed so far remain in
                // tempList and are written back below together with the new read.
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    val user = UserCenter.user ?: run {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ""
                            }
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key session_read_news, tempValue $tempValue, class ${SessionReadNews::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val storedSize = try {
                        MMKV.defaultMMKV().decodeInt("session_read_news_array_index")
                    } catch (ex: Exception) {
                        0
                    }
                    for (i in 0 until storedSize) {
                        mmkv.removeValueForKey("session_read_news$i")
                    }
                    mmkv.removeValueForKey("session_read_news_array_index")
                } catch (ex: Exception) {
                    // diagnostics are best effort
                }
            }
            // For an empty list both branches give the same result: one new entry with count 1.
            if (tempList.isNotEmpty()) {
                // Matching is by newsId; if duplicates exist, only the first is updated.
                val existList = tempList.filter {
                    it.newsId == newsId
                }
                if (existList.isEmpty()) {
                    // A first read stores count 1, with the given publishTime as the third value.
                    val sessionReadNews = SessionReadNews(newsId, 1, publishTime)
                    tempList.add(sessionReadNews)
                } else {
                    // The entry is changed in place. It is the same object held in tempList, so
                    // the write below includes the change. readTime becomes the current time in
                    // seconds.
                    existList[0].apply {
                        count += 1
                        readTime = System.currentTimeMillis() / 1000
                    }
                }
                // The whole list is rewritten, not appended to.
                MmkvStore.putList(KEY_SESSION_READ_NEWS, tempList)
            } else {
                tempList.add(
                    SessionReadNews(newsId, 1, publishTime)
                )
                MmkvStore.putList(KEY_SESSION_READ_NEWS, tempList)
            }
            } finally {
                SESSION_NEWS_LOCK.unlock()
            }

            // Runs outside the lock, still on the IO coroutine.
            recordKeywords(news)
            recordCategory(news)
        }
    }

    /**
     * Adds the article's comma-separated tags to the stored keyword counts. Each tag is trimmed; a
     * known tag gets count+1 and a new non-empty one is added with count 1. Example: tags "a, b,a"
     * on an empty list give a=2 and b=1, because the second a finds the entry added by the first.
     */
    private fun recordKeywords(news: News) {
        val keywords = news.tags
        // With no tags, nothing is read or written.
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        val storedList = ArrayList<KeywordReport>()
        var tempValue = ""
        try {
            val size = try {
                MMKV.defaultMMKV().decodeInt("session_keyword_array_index")
            } catch (ex: Exception) {
                0
            }
            for (i in 0 until size) {
                tempValue = try {
                    MMKV.defaultMMKV().decodeString("session_keyword$i") ?: ""
                } catch (ex: Exception) {
                    ""
                }
                if (!TextUtils.isEmpty(tempValue)) {
                    storedList.add(
                        GsonHolder.getGson()
                            .fromJson(tempValue, object : TypeToken<KeywordReport>() {}.type)
                    )
                }
            }
        } catch (e: Throwable) {
            // Same diagnostics and wipe as the other lists. Entries parsed before the failure are
            // kept and written back with the new tags.
            try {
                val logger = FirebaseCrashlytics.getInstance()
                val user = UserCenter.user ?: run {
                    val authModel = try {
                        val authJson = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ""
                        }
                        GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                    } catch (ex: Exception) {
                        null
                    }
                    UserCenter.user = authModel?.user
                    UserCenter.user
                }
                logger.setCustomKey("User", user?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key session_keyword, tempValue $tempValue, class ${KeywordReport::class}"
                )
                FirebaseCrashlytics.getInstance().recordException(e)
                val mmkv = MMKV.defaultMMKV()
                val storedSize = try {
                    MMKV.defaultMMKV().decodeInt("session_keyword_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until storedSize) {
                    mmkv.removeValueForKey("session_keyword$i")
                }
                mmkv.removeValueForKey("session_keyword_array_index")
            } catch (ex: Exception) {
                // diagnostics are best effort
            }
        }
        val tempList = storedList.toMutableList()
        // Splits on commas. Empty pieces, such as from "a,,b" or a trailing comma, are not added
        // as new keywords.
        keywords.trim().split(",").toMutableList().forEach { keyword ->
            val existList = tempList.filter {
                it.keywords == keyword.trim()
            }
            if (existList.isNotEmpty()) {
                existList[0].apply {
                    count++
                }
            } else {
                if (!TextUtils.isEmpty(keyword.trim())) {
                    val keywordReport = KeywordReport(keyword.trim(), 1)
                    tempList.add(keywordReport)
                }
            }
        }
        // Written without SESSION_NEWS_LOCK.
        MmkvStore.putList(KEY_SESSION_KEYWORD, tempList)
    }

    /**
     * Counts one read for the article's categoryId. Unlike recordKeywords there is no empty check,
     * so every call either adds a new id with count 1 or increments the first matching entry.
     */
    private fun recordCategory(news: News) {
        val categoryId = news.categoryId
        val storedList = ArrayList<CategoryReport>()
        var tempValue = ""
        try {
            val size = try {
                MMKV.defaultMMKV().decodeInt("session_category_array_index")
            } catch (ex: Exception) {
                0
            }
            for (i in 0 until size) {
                tempValue = try {
                    MMKV.defaultMMKV().decodeString("session_category$i") ?: ""
                } catch (ex: Exception) {
                    ""
                }
                if (!TextUtils.isEmpty(tempValue)) {
                    storedList.add(
                        GsonHolder.getGson()
                            .fromJson(tempValue, object : TypeToken<CategoryReport>() {}.type)
                    )
                }
            }
        } catch (e: Throwable) {
            try {
                val logger = FirebaseCrashlytics.getInstance()
                val user = UserCenter.user ?: run {
                    val authModel = try {
                        val authJson = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ""
                        }
                        GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                    } catch (ex: Exception) {
                        null
                    }
                    UserCenter.user = authModel?.user
                    UserCenter.user
                }
                logger.setCustomKey("User", user?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key session_category, tempValue $tempValue, class ${CategoryReport::class}"
                )
                FirebaseCrashlytics.getInstance().recordException(e)
                val mmkv = MMKV.defaultMMKV()
                val storedSize = try {
                    MMKV.defaultMMKV().decodeInt("session_category_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until storedSize) {
                    mmkv.removeValueForKey("session_category$i")
                }
                mmkv.removeValueForKey("session_category_array_index")
            } catch (ex: Exception) {
                // diagnostics are best effort
            }
        }
        val tempList = storedList.toMutableList()
        val existList = tempList.filter {
            it.categoryId == categoryId
        }
        if (existList.isNotEmpty()) {
            existList[0].apply {
                count += 1
            }
        } else {
            val categoryReport = CategoryReport(categoryId, 1)
            tempList.add(categoryReport)
        }
        // The whole list is rewritten, outside the lock.
        MmkvStore.putList(KEY_SESSION_CATEGORY, tempList)
    }

    /**
     * Counts one share of an article. Runs on the caller's thread and takes SESSION_NEWS_LOCK, so
     * it waits while reportReadNews or recordReadNews holds the lock. A new article is stored with
     * count 1 and shareTime; a repeat increments count and sets optTime to now in seconds.
     */
    fun recordShareNews(articleId: Long, shareTime: Long) {
        SESSION_NEWS_LOCK.lock()
        try {
        val tempList = ArrayList<SessionShareNews>()
        var tempValue = ""
        try {
            val size = try {
                MMKV.defaultMMKV().decodeInt("session_share_news_array_index")
            } catch (ex: Exception) {
                0
            }
            for (i in 0 until size) {
                tempValue = try {
                    MMKV.defaultMMKV().decodeString("session_share_news$i") ?: ""
                } catch (ex: Exception) {
                    ""
                }
                if (!TextUtils.isEmpty(tempValue)) {
                    tempList.add(
                        GsonHolder.getGson()
                            .fromJson(tempValue, object : TypeToken<SessionShareNews>() {}.type)
                    )
                }
            }
        } catch (e: Throwable) {
            // Entries parsed before a bad one stay in tempList and are saved back along with this
            // share.
            try {
                val logger = FirebaseCrashlytics.getInstance()
                val user = UserCenter.user ?: run {
                    val authModel = try {
                        val authJson = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ""
                        }
                        GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                    } catch (ex: Exception) {
                        null
                    }
                    UserCenter.user = authModel?.user
                    UserCenter.user
                }
                logger.setCustomKey("User", user?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key session_share_news, tempValue $tempValue, class ${SessionShareNews::class}"
                )
                FirebaseCrashlytics.getInstance().recordException(e)
                val mmkv = MMKV.defaultMMKV()
                val storedSize = try {
                    MMKV.defaultMMKV().decodeInt("session_share_news_array_index")
                } catch (ex: Exception) {
                    0
                }
                for (i in 0 until storedSize) {
                    mmkv.removeValueForKey("session_share_news$i")
                }
                mmkv.removeValueForKey("session_share_news_array_index")
            } catch (ex: Exception) {
                // diagnostics are best effort
            }
        }
        if (tempList.isNotEmpty()) {
            val existList = tempList.filter {
                it.newsId == articleId
            }
            if (existList.isEmpty()) {
                val sessionShareNews = SessionShareNews(articleId, 1, shareTime)
                tempList.add(sessionShareNews)
            } else {
                // Changes the object inside tempList, so the rewrite below carries the update.
                existList[0].apply {
                    count += 1
                    optTime = System.currentTimeMillis() / 1000
                }
            }
            MmkvStore.putList(KEY_SESSION_SHARE_NEWS, tempList)
        } else {
            tempList.add(
                SessionShareNews(articleId, 1, shareTime)
            )
            MmkvStore.putList(KEY_SESSION_SHARE_NEWS, tempList)
        }
        } finally {
            SESSION_NEWS_LOCK.unlock()
        }
    }

    /**
     * Logs one picture-load event per pending entry, then empties the pending list. When the
     * remote flag is off nothing is logged or cleared, so entries wait for a later call with the
     * flag on.
     */
    private fun updateSunLoadPictureEvent() {
        if (RemoteConfig.isPictureLoadEnabled()) {
            NewsApplication.pendingImageLoads.forEach {
                // loadStatus becomes "1" or "0", and the "Type" parameter carries loadTime.
                UpEventUtils.logEventParams(
                    "Sum_LoadPicture",
                    "Picture",
                    it.pictureType,
                    "Sum",
                    it.count.toString(),
                    "Success",
                    if (it.loadStatus) {
                        "1"
                    } else {
                        "0"
                    },
                    "Type",
                    it.loadTime,
                    "NetworkType",
                    it.netType,
                    "CityName",
                    it.currentCity
                )
            }
            // Cleared after logging so the same loads are not reported at the next transition.
            NewsApplication.pendingImageLoads.clear()
        }
    }

    companion object {
        /**
         * Public so other code can read the location item flag that updateSessionBackground sets.
         */
        const val KEY_SHOW_FORYOU_LOCATION_ITEM = "show_foryou_location_item"
        /**
         * Holds the last time the permission status event was sent.
         */
        private const val LEAST_PERMISSION_UP_TIME_KEY = "on_permission_up_time"
        /**
         * These names are passed to MmkvStore.putList. Reads use the same prefixes with an index
         * suffix and an _array_index count key.
         */
        private const val KEY_SESSION_READ_NEWS = "session_read_news"
        private const val KEY_SESSION_SHARE_NEWS = "session_share_news"
        private const val KEY_SESSION_KEYWORD = "session_keyword"
        private const val KEY_SESSION_CATEGORY = "session_category"
        /**
         * One lock for the class, shared by every instance because getInstance returns new
         * objects. It is reentrant, so the same thread can take it again without deadlock.
         */
        private val SESSION_NEWS_LOCK = ReentrantLock()

        /**
         * Returns a new NewsSession on each call, not a cached one.
         */
        fun getInstance(): NewsSession {
            return NewsSession()
        }
    }
}

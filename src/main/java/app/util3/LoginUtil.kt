/*
 * Wipes per-user local data: MMKV keys, MmkvStore entries, saved news, the followed-city and
 * history lists, and stored follows, and it also cancels the update notification. cleanData calls
 * cleanMediaFollow part way through, and thirdLogin calls either one. Each direct MMKV call is
 * wrapped so that a failure there is swallowed and the later steps still run.
 */
package app.util3

import app.news.repository.NewsRepository
import app.repository.localcity.LocalFollowCityRepository
import app.push.notify.NotificationHelper
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.tencent.mmkv.MMKV

object LoginUtil {

    /**
     * This repository is built once, when the object is first used; thirdLogin uses it to clear
     * user data.
     */
    val newsDao = NewsRepository(NewsDb.getDatabase(NewsApplication.getInstance()))

    suspend fun cleanData() {
        try {
            MMKV.defaultMMKV().removeValueForKey("key_news_desk_widget_cache_info")
        } catch (e: Exception) {
            e.toString()
        }
        MmkvStore.apply {
            putObject("key_local_service", null)
            putList("key_consume_category", emptyList<Any>())
            putLong("media_req_sequence", 0L)
        }
        cleanMediaFollow()

        NewsDb.getDatabase(NewsApplication.getInstance())
            .getSavedNewsDao().deleteAll()

        try {
            MMKV.defaultMMKV().encode("key_category_last_update_time_v2", 0L)
        } catch (e: Exception) {
            e.toString()
        }

        NotificationHelper.cancelUpdateNotification()
        try {
            MMKV.defaultMMKV().removeValueForKey("history_select_city")
        } catch (e: Exception) {
            e.toString()
        }
    }

    suspend fun cleanMediaFollow() {
        LocalFollowCityRepository.run {
            // Locks followList and then historyList inside it, so both clears happen while both
            // locks are held.
            synchronized(followList) {
                followList.clear()
                synchronized(historyList) { historyList.clear() }
            }
        }
        try {
            MMKV.defaultMMKV().encode("key_media_fresh_time", 0L)
        } catch (e: Exception) {
            e.toString()
        }

        try {
            MMKV.defaultMMKV().encode("media_follow_req_sequence", 0L)
        } catch (e: Exception) {
            e.toString()
        }

        NewsRepository(NewsDb.getDatabase(NewsApplication.getInstance())).clearFollow()
    }
}

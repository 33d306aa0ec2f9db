/*
 * Picks showNum cached news items that have not yet been shown, making up to three attempts. Each
 * attempt takes a snapshot of cached ids minus shown ids under cacheInfo.lock. If enough ids
 * remain, it loads them from the database, removes duplicates by newsId and keeps the first
 * showNum. Otherwise it calls fetchTopNews before the next attempt. Afterwards the chosen ids are
 * added to the shown set, capped at 100, and saved. The list returned is empty when all attempts
 * fall short.
 */
package app.meltevan

import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showNewsList(showNum: Int): List<News> {
    val newsList = mutableListOf<News>()
    var showList = false
    loop@ for (retry in 0 until 3) {
        if (showList) break@loop
        newsList.clear()
        var showNewsIds = with(NewsMelteVanHelper.cacheInfo) {
            synchronized(lock) {
                // Copying under the lock gives a snapshot that later changes by other threads
                // cannot alter.
                val ids = cacheNewsIds.toMutableSet()
                ids.removeAll(hasShowNewsIds)
                ids
            }
        }
        // On the last attempt, forget which news were already shown so they can be shown again
        if (showNewsIds.size < showNum && retry == 2) {
            with(NewsMelteVanHelper.cacheInfo) {
                synchronized(lock) {
                    hasShowNewsIds.clear()
                }
            }
            // With the shown set now empty, this snapshot equals all cached ids.
            showNewsIds = with(NewsMelteVanHelper.cacheInfo) {
                synchronized(lock) {
                    val ids = cacheNewsIds.toMutableSet()
                    ids.removeAll(hasShowNewsIds)
                    ids
                }
            }
        }

        //待展示的新闻足够时才从数据库读取
        if (showNewsIds.size >= showNum) {
            // Rows are filtered by newsId because the query result may repeat an id.
            val offlineNews = NewsMelteVanHelper.newsRepository.db.newsDao().queryByNewsIds(showNewsIds.toLongArray())
            //去重
            val distinctNews = mutableSetOf<Long>()
            val realShowNewsList = mutableListOf<News>()
            offlineNews.forEach { news ->
                if (distinctNews.add(news.newsId)) {
                    realShowNewsList.add(news)
                }
            }
            val showRealNewsCount = realShowNewsList.size
            if (showRealNewsCount >= showNum) {
                // The first showNum entries are taken in the order the query returned them.
                newsList.addAll(realShowNewsList.subList(0, showNum))
                showList = true
            }
        }
        if (!showList) {
            // Reaching this line means the cache had too few usable ids, so it is refilled before
            // the next attempt.
            NewsMelteVanHelper.fetchTopNews()
        }
    }

    //保存基础数据
    kotlin.runCatching {
        val newsIds = newsList.map { news ->
            news.newsId
        }
        val cacheInfo = NewsMelteVanHelper.cacheInfo
        synchronized(cacheInfo.lock) {
            cacheInfo.hasShowNewsIds.addAll(newsIds)
            // Keep at most 100 shown ids, dropping from the front
            if (cacheInfo.hasShowNewsIds.size > 100) {
                // For example, with 103 ids in the set, the first three in iteration order are
                // removed.
                val iterator = cacheInfo.hasShowNewsIds.iterator()
                while (iterator.hasNext() && cacheInfo.hasShowNewsIds.size > 100) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }
        // The save happens outside the lock. Any failure here is only printed, and the chosen list
        // is still returned.
        cacheInfo.save()
    }.onFailure {
        it.printStackTrace()
    }
    return newsList
}

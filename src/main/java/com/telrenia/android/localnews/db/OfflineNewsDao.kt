/*
 * Suspend DAO for offline news rows looked up by newsId; insertOrUpdate serializes its lookup and
 * insert on NewsDb.lock.
 */
package com.telrenia.android.localnews.db

import com.telrenia.android.localnews.model.OfflineNews
import kotlinx.coroutines.sync.withLock
import app.util3.ErrorReporter

/**
 * Offline news DAO.
 */
interface OfflineNewsDao {

    suspend fun getByNewsId(newsId: Long): OfflineNews?

    suspend fun deleteByNewsId(newsId: Long)

    suspend fun deleteExpired()

    suspend fun clearAll()

    suspend fun insert(news: OfflineNews)

    suspend fun update(news: OfflineNews)

    suspend fun insertOrUpdate(news: OfflineNews) {
        try {
            NewsDb.lock.withLock {
                val item = getByNewsId(news.newsId)
                // Only a missing row is inserted; an existing one stays as it is.
                if (item == null) {
                    insert(news)
                }
            }
        } catch (e: Throwable) {
            // Failures are reported, not rethrown.
            ErrorReporter.report("insertOrUpdate", e)
        }
    }

}

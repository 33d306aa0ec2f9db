/*
 * Suspend operations for LocalNews rows: bulk insert, clear-all, stale removal and a nullable
 * count since a time.
 */
package app.db.dao

import com.telrenia.android.localnews.model.LocalNews

interface LocalNewsDao {
    suspend fun insertLocalNews(news: List<LocalNews>)

    suspend fun clearLocalNews()

    suspend fun deleteStaleLocalNews()

    suspend fun countLocalNews(since: Long): Long?
}

/*
 * Suspend operations for HeadlinesNews rows: bulk insert, clear-all, stale removal, and reads
 * either one page at a time or of every row.
 */
package app.db.dao

import com.telrenia.android.localnews.model.HeadlinesNews

interface HeadlinesNewsDao {
    suspend fun insertHeadlines(news: List<HeadlinesNews>)

    suspend fun clearHeadlines()

    suspend fun deleteStaleHeadlines()

    suspend fun getHeadlinesPage(page: Int): List<HeadlinesNews>

    suspend fun getAllHeadlines(): List<HeadlinesNews>
}

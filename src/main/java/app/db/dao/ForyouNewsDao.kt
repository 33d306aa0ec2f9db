/*
 * Suspend operations for ForyouNews rows: bulk insert, clear-all, stale removal, a nullable count
 * since a time, and paged reads.
 */
package app.db.dao

import com.telrenia.android.localnews.model.ForyouNews

interface ForyouNewsDao {

    suspend fun insertForyouNews(forYouNewsList: List<ForyouNews>)

    suspend fun clearForyouNews()

    suspend fun deleteStaleForyouNews()

    suspend fun countForyouNews(since: Long): Long?

    suspend fun getForyouPage(page: Int): List<ForyouNews>

}

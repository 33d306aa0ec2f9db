/*
 * Reads and writes News rows. It covers bulk insert of ElectionNews, counts, paged or limited
 * queries by category, type, tag, region or media, and deletion before a time. getNewsByCategory,
 * getElectionNewsDetail and getElectionNewsList are not suspend functions, so they run
 * synchronously on the calling thread.
 */
package app.db.dao

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionNews

interface NewsDao {

    suspend fun insertNews(newsList: List<ElectionNews>)

    suspend fun countNewsSince(since: Long, type: Int): Long?

    fun getNewsByCategory(category: String, since: Long, limit: Int): List<News>

    fun getElectionNewsDetail(since: Long, region: String, limit: Long): List<News>

    suspend fun getNewsPage(page: Int): List<News>

    suspend fun getNewsPageByType(page: Int): List<News>

    suspend fun getNewsPageByTag(page: Int): List<News>

    suspend fun countNewsByCategory(categoryId: Long, since: Int): Long?

    suspend fun deleteNewsBefore(time: Int)

    fun getElectionNewsList(mediaId: Long, region: String): List<News>

    suspend fun getNewsTop(limit: Int): List<News>
}

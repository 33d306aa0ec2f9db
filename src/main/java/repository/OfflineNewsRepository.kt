package repository

import app.news.repository.NewsRepository
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.OfflineNews

/**
 * The offline download's storage: which news were downloaded (the offline_news rows) and their
 * full content (the news rows, through NewsRepository).
 */
class OfflineNewsRepository(private val db: NewsDb) {

    private val newsRepository = NewsRepository(db)

    /** Records a downloaded news; a news recorded before is left as is. */
    suspend fun insertOfflineNews(news: OfflineNews) = db.getOfflineNewsCacheDao().insertOrUpdate(news)

    /** Stores the downloaded copy (type "offline") as a row of its own, beside the feeds' rows of the same news. */
    suspend fun updateNews(news: News) = db.getSavedNewsDao().insert(news)

    suspend fun deleteOfflineNews(newsId: Long) = newsRepository.deleteOfflineNewsByNewsId(newsId)

    /** The download record of newsId, null when it was not downloaded (or the read failed). */
    suspend fun getOfflineNews(newsId: Long): OfflineNews? = newsRepository.getOfflineNewsByNewsId(newsId)
}

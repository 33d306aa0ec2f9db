package app.news.repository

import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.CityNews
import com.telrenia.android.localnews.model.DetailNewsReqRecord
import com.telrenia.android.localnews.model.FollowNews
import com.telrenia.android.localnews.model.ForyouNews
import com.telrenia.android.localnews.model.HeadlinesNews
import com.telrenia.android.localnews.model.News

/**
 * Every call swallows its database failure, so a failed read returns null or an empty list, the
 * same as no data, and a failed write is silently dropped.
 */
class NewsRepository(val db: NewsDb) {
    suspend fun getTtsPlayNews(id: Long): News? {
        return try {
            db.savedNewsDao.findNewsById(id)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Clearing runs before fetching; if clearing throws, the fetch is skipped and nothing is
     * reported.
     */
    suspend fun clearTopic() {
        try {
            db.tagDao.clearTopicNews()
            db.tagDao.fetchTopicNews()
        } catch (e: Throwable) {
        }
    }

    suspend fun insertCityNews(c: List<CityNews>) {
        try {
            db.favoriteDao.insertCityNews(c)
        } catch (e: Throwable) {

        }
    }

    suspend fun insertHeadlinesNews(c: List<HeadlinesNews>) {
        try {
            db.bookmarkDao.insertHeadlines(c)
        } catch (e: Throwable) {

        }

    }

    suspend fun getCityNews(favoriteMedia: String, tag: List<Long>): List<News> {
        return try {
            db.savedNewsDao.deleteByIdsAndType(favoriteMedia, tag)
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun getCityNewsCache(favoriteMedia: String, tag: Int): List<CityNews> {
        return try {
            db.favoriteDao.getCityNewsByPage(favoriteMedia, tag)
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    /**
     * When pageText is true the city news comes from findCityNews, otherwise from deleteByLink.
     */
    suspend fun getCityNews2(city: String, pageText: Boolean): List<News> {
        return try {
            if (pageText) {
                db.savedNewsDao.findCityNews(city)
            } else {
                db.savedNewsDao.deleteByLink(city)
            }
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun deleteOfflineNewsByNewsId(id: Long) {
        try {
            db.offlineNewsCacheDao.deleteByNewsId(id)
        } catch (e: Throwable) {
        }
    }

    suspend fun insertFollowNews(data: List<FollowNews>) {
        try {
            db.mediaDao.insertFollowNews(data)
        } catch (e: Throwable) {

        }
    }

    suspend fun insertForyouNews(d: List<ForyouNews>) {
        try {
            db.channelDao.insertForyouNews(d)
        } catch (e: Throwable) {

        }
    }

    /**
     * Unlike the other methods, this catches only Exception, so an Error still reaches the caller.
     */
    suspend fun insertContinueNewsRecord(r: List<DetailNewsReqRecord>) {
        try {
            db.searchDao.insertDetailRequests(r)
        } catch (e: Exception) {
        }
    }
}

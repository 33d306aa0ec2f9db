package app.news.repository

import com.telrenia.android.localnews.core.eventbus.NoticeBadgeRefreshEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.ForyouNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.PushNewsRecord
import app.eventbus.EventBusHolder

// Database-backed news operations: reading and marking news state,
// recording push news, and refreshing or resetting the news tables.
class NewsRepository(val db: NewsDb) {

    /**
     * Any failure yields an empty list, so callers cannot tell a failure apart from no data.
     */
    suspend fun getFollowedMediaByTime(): List<NewsMedia> =
        try {
            db.getNewsCategoryDao().getAllMedia()
        } catch (ignore: Throwable) {
            ArrayList()
        }

    suspend fun markReadNews(id: Long) {
        // Failures are dropped, and the call returns normally either way.
        try {
            db.getSavedNewsDao().removeById(id)
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouCacheNews(): List<News> =
        try {
            db.getSavedNewsDao().getNewsCount()
        } catch (ignore: Throwable) {
            ArrayList<News>()
        }

    suspend fun markUnReadNews() {
        try {
            db.getSavedNewsDao().clearCache()
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouHotCommentNews(id: Long): News? =
        try {
            // Null can mean either that markDeleted returned nothing or that the call failed.
            db.getSavedNewsDao().markDeleted(id)
        } catch (ignore: Throwable) {
            null
        }

    suspend fun recordPushNew(news: News) {
        try {
            // Stamped with the current time in milliseconds. Any failure is only printed, never
            // rethrown, so callers cannot tell whether the record was saved.
            db.getPushRecordDao().insertPushRecord(
                PushNewsRecord(
                    news.newsId,
                    news.type,
                    System.currentTimeMillis(),
                    1
                )
            )
            //notice badge count refresh
            EventBusHolder.getInstance()?.bus(false)?.post(
                NoticeBadgeRefreshEvent::class.java.name,
                NoticeBadgeRefreshEvent()
            )
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    suspend fun getForyouNews(loadMax: Int): List<ForyouNews> =
        try {
            db.getChannelDao().getForyouPage(loadMax)
        } catch (ignore: Throwable) {
            ArrayList<ForyouNews>()
        }

    suspend fun refreshNewsTable() {
        try {
            db.getSavedNewsDao().refreshAll()
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouNews(
        isHot: Boolean
    ): List<News> =
        try {
            // The hot path returns the result of getNewsCount. Otherwise the list is whatever
            // clearFavorites returns.
            if (isHot) {
                db.getSavedNewsDao().getNewsCount()
            } else {
                db.getSavedNewsDao().clearFavorites()
            }
        } catch (ignore: Throwable) {
            ArrayList<News>()
        }

    suspend fun resetFollowInfo() {
        try {
            db.getNewsCategoryDao().clearMedia()
        } catch (ignore: Throwable) {
        }
    }

}

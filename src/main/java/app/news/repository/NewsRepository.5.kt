package app.news.repository

import androidx.room.withTransaction
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.PreferenceNews

class NewsRepository(
    val db: NewsDb,
) {

    /**
     * Returns how many entries were neither shown as a push nor read; any failure returns 0,
     * though rows already updated stay written.
     */
    suspend fun addPushNews(pushNewsType: Int, newsList: List<News>): Int {
        return try {
            var unreadCount = 0
            if (newsList.isEmpty()) {
                return unreadCount
            }
            newsList.forEach { news ->
                news.newsType = news.mediaId.toString()

                news.type = when (pushNewsType) {
                    1 -> "resident_push"
                    3 -> "hot_comment_push"
                    else -> "news_push"
                }

                // A news item counts as read when the saved-news lookup by its id returns a
                // non-empty list.
                val isRead =
                    !db.getSavedNewsDao().queryByCategoryList(news.newsId).isNullOrEmpty()
                news.isRead = if (isRead) 1 else 0

                if (news.pushShown == 0 && news.isRead == 0) {
                    unreadCount++
                }

                db.getSavedNewsDao().updateNews(news)
            }
            unreadCount
        } catch (e: Throwable) {
            0
        }
    }

    suspend fun getPreferences(preferenceNewType: Int): List<PreferenceNews> {
        return try {
            db.getUserPreferenceDao().getPreferenceNewsByCategory(preferenceNewType)
        } catch (e: Throwable) {
            // Failure yields an empty list, indistinguishable from having no preferences.
            mutableListOf()
        }
    }

    suspend fun cacheMediaSource(mediaSource: List<NewsMedia>) {
        // Failures while caching are ignored
        try {
            if (mediaSource.isEmpty()) {
                return
            }

            val newsCategoryDao = db.getNewsCategoryDao()
            val subscribeMedia = newsCategoryDao.getFollowedMedia()
            val updateMedia = mutableListOf<NewsMedia>()
            // Copied so the caller's list is never mutated; what remains after matching is treated
            // as new media.
            val newMedia = mediaSource.toMutableList()

            for (oldMedia in subscribeMedia) {
                for (cacheMedia in newMedia) {
                    if (cacheMedia.mediaId == oldMedia.mediaId) {
                        // Removing from newMedia mid-iteration is only safe because the loop
                        // breaks right after; without the break the next step would throw
                        // ConcurrentModificationException.
                        newMedia.remove(cacheMedia)

                        if (oldMedia.isOriginContentChange(cacheMedia)) {
                            updateMedia += newsCategoryDao.mergeMedia(oldMedia, cacheMedia)
                        }

                        break
                    }
                }
            }

            db.withTransaction {
                newsCategoryDao.updateAll(updateMedia)
                newsCategoryDao.insertAll(newMedia)
            }

            // This is a separate transaction, so if it fails the category rows written above stay
            // committed and the error is swallowed.
            db.withTransaction {
                db.getSavedNewsDao().updateNewsMedia(updateMedia)
                db.getSavedNewsDao().updateNewsMedia(newMedia)
            }
        } catch (e: Throwable) {
        }
    }

    suspend fun getPushNews(type: String, newsId: Long): News? {
        return try {
            return db.getSavedNewsDao().getNewsByTypeAndId(type, newsId)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun cleanHeadlinesNews() {
        try {
            db.getHeadlinesNewsDao().deleteStaleHeadlines()
            db.getHeadlinesNewsDao().clearHeadlines()
        } catch (e: Throwable) {
        }
    }

    suspend fun getReadNews(): List<News>? {
        return try {
            db.getSavedNewsDao().getUnpushedNews()
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun cleanPreferenceNews(preferenceNewType: Int) {
        try {
            db.getUserPreferenceDao().deletePreferenceNews(preferenceNewType)
            db.getUserPreferenceDao().clearPreferenceNews()
        } catch (e: Throwable) {
        }
    }
}

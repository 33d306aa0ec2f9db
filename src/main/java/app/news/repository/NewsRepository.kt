package app.news.repository

import app.location.CityLocator
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.CommentRecord
import com.telrenia.android.localnews.model.HeadlinesNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.SearchNews

class NewsRepository(
    val db: NewsDb
) {

    /**
     * Database errors yield an empty list instead of propagating.
     */
    suspend fun getHeadlines(page: Int): List<HeadlinesNews> =
        try {
            db.getBookmarkDao().getHeadlinesPage(
                page
            )
        } catch (e: Throwable) {
            ArrayList()
        }

    suspend fun saveNetworkRecommendNews(
        beans: List<News>,
        parent: News,
        searchText: String,
        headline: String? = null
    ) {
        // A non-null headline takes precedence over the parent's own type when choosing how to
        // classify the saved items.
        val requestSource: String = headline ?: parent.type
        // "foryou", "top", "hot_word" and "push" map to "hot_word"; local, weather, follow,
        // search, topic and media keep the parent's type; anything else, including "favor",
        // becomes "headlines".
        val newsType = when (requestSource) {
            "foryou" -> "hot_word"
            "top" -> "hot_word"
            "local" -> parent.type
            "weather" -> parent.type
            "follow" -> parent.type
            "search" -> parent.type
            "topic" -> parent.type
            "media" -> parent.type
            "hot_word" -> "hot_word"
            "push" -> "hot_word"
            else -> "headlines"
        }
        // Only "favor" and "top" requests inherit newsType from the parent; every other source
        // derives it per item.
        val isHeadlineRelated = requestSource != "favor" &&
                requestSource != "top"
        for (bean in beans) {
            bean.type = newsType
            if (isHeadlineRelated) {
                // bean.type equals newsType here, so local items are keyed by the current city
                // code and all others by their media id.
                if (bean.type != "local")
                    bean.newsType = bean.mediaId.toString()
                else bean.newsType = CityLocator.getCityCode()
            } else {
                // The parent's newsType wins when present; otherwise the item's own media id is
                // used.
                val mediaType = parent.newsType ?: bean.mediaId.toString()
                bean.newsType = mediaType
            }
            db.getSavedNewsDao().updateNews(bean)
        }
        // An empty search text skips the search index; otherwise one SearchNews row is written per
        // item.
        if (searchText.isNotEmpty()) {
            db.getLocationDao().insertSearchNews(beans.map {
                SearchNews(it.newsId, searchText, it.linkUrl)
            })
        }
    }

    suspend fun getHeadlines(): List<HeadlinesNews> {
        return try {
            db.getBookmarkDao().getAllHeadlines()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun unFavor(id: Long, duplicateShow: Int) {
        try {
            db.getSavedNewsDao().updateDuplicateShow(id, duplicateShow)
        } catch (throwable: Throwable) {
        }
    }

    suspend fun getHeadlinesCacheNews(): List<News> {
        return try {
            db.getSavedNewsDao().getAllNewsIds()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun updateCommentLikeStatus(newsId: Long, commendId: Long, id: Long, like: Int) {
        val list: List<CommentRecord>
        // If the lookup fails, nothing is written.
        try {
            list = db.getHistoryDao().getCommentsByPage(newsId, commendId, id)
        } catch (e: Throwable) {
            return
        }
        try {
            // With no existing record a new one is built; otherwise only the first match gets the
            // new like value.
            val record = if (list.isEmpty()) {
                CommentRecord(newsId, commendId, id, 1, like)
            } else {
                list[0]
            }
            record.like = like
            db.getHistoryDao().insertComment(record)
        } catch (throwable: Throwable) {
        }
    }

    suspend fun getHeadlinesNews(isGetCacheNews: Boolean): List<News> {
        return try {
            if (isGetCacheNews) db.getSavedNewsDao().getAllNewsIds()
            else db.getSavedNewsDao().countUnread()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun updateNewsCommentCount(newsId: Long, commentCount: Int) {
        try {
            db.getSavedNewsDao().updateLikeStatus(newsId, commentCount)
        } catch (throwable: Throwable) {
        }
    }

    suspend fun getHotCommentPushNewsByNewsId(newsId: Long): News? {
        return try {
            val newsDao = db.getSavedNewsDao()
            newsDao.getNewsByNewsId(newsId)
        } catch (e: Throwable) {
            null
        }
    }
}

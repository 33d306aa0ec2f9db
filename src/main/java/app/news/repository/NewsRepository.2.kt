package app.news.repository

import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.ObjTypeEnum

class NewsRepository(val db: NewsDb) {


    /**
     * Loads the saved row and then deletes it, so a given id is returned at most once.
     */
    suspend fun getHotWordRecommendNewsById(newsId: Long): News? {
        val news = db.getSavedNewsDao().getNewsByIdLoad(newsId)
        if (news != null) {
            db.getSavedNewsDao().deleteRecord(news.newsId)
        }

        return news
    }

    suspend fun updateNewsFullContent(news: News) {
        try {
            // A null fullContent is stored as an empty string; any failure is swallowed.
            db.getSavedNewsDao().updateNewsFields(
                newsId = news.newsId,
                fullContent = news.fullContent ?: "",
                mediaHomeUrl = news.mediaHomeUrl,
                mediaName = news.mediaName,
                mediaIconUrl = news.mediaIconUrl,
                followed = news.followed

            )
        } catch (_: Throwable) { }
    }

    /**
     * update when like and share
     */
    suspend fun updateNewsLikeShareRead(news: News) {
        try {
            // Only New, Discuss and Post types are written; any other objType leaves the row
            // unchanged.
            if (news.objType == ObjTypeEnum.New.type) {
                db.getSavedNewsDao().updateCounts(
                    newsId = news.newsId,
                    likeCount = news.likeCount,
                    isLiked = news.isLiked,
                    shareCount = news.shareCount,
                    readCount = news.readCount
                )
            } else if (news.objType == ObjTypeEnum.Discuss.type) {
                news.realElectionContent
                db.getSavedNewsDao().updatePushShown(
                    newsId = news.newsId,
                    elecContent = news.electionContentToJson(),
                    isLiked = news.isLiked
                )
            } else if (news.objType == ObjTypeEnum.Post.type) {
                news.realPostContent
                db.getSavedNewsDao().updateReadStatus(
                    newsId = news.newsId,
                    postContent = news.userContentToJson(),
                    isLiked = news.isLiked
                )
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Takes the latest saved row and removes it, so repeated calls walk through older rows.
     */
    suspend fun getHotWordRecommendNews(): News? {
        val news = db.getSavedNewsDao().getLatestNews()
        if (news == null) return null
        news.toString()
        db.getSavedNewsDao().deleteRecord(news.newsId)
        return news
    }

    suspend fun updateNoInterested(news: News) {
        try {
            db.getSavedNewsDao().markAsRead(news.newsId)
        } catch (_: Throwable) {
        }
    }

    // local news
    suspend fun getLocalNews(): List<News> {
        // A thrown error returns an empty list, the same as having no rows.
        try {
            return db.getSavedNewsDao().getTopNews()
        } catch (_: Throwable) {
        }
        return mutableListOf()
    }

    suspend fun updateReadTime(first: Long, second: Long) {
        try {
            db.getSavedNewsDao().deleteRange(first, second)
        } catch (_: Throwable) {
        }
    }

    suspend fun getLocalNewsFiltered(isAsc: Boolean) : List<News> {
        try {
            // isAsc picks deleteDuplicates when true, otherwise deleteOutdated; both results are
            // returned.
            if (isAsc) {
                return db.getSavedNewsDao().deleteDuplicates()
            }
            return db.getSavedNewsDao().deleteOutdated()
        } catch (_: Throwable) {
        }
        return mutableListOf()
    }

    suspend fun getMediaInfo(mediaId: Int): NewsMedia? {
        // Returns null if the lookup throws.
        try {
            return db.getNewsCategoryDao().getMediaById(mediaId)
        } catch (_: Throwable) {
        }
        return null
    }

}

package app.news.repository

import androidx.room.withTransaction
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV

// Reads, clears and recommends news through the local news database.
class NewsRepository(private val db: NewsDb) {

    /**
     * Returns null when the query throws, so callers can tell a failed read from an empty list.
     */
    suspend fun getReadNewsLast(): List<Long>? {
        return try {
            db.getSavedNewsDao().getAllNewsIdsList()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Any exception is printed and swallowed, so the caller cannot tell whether anything was
     * deleted.
     */
    suspend fun clearContinueReadNews(newPara: ContinueNewsParameter) {
        try {
            // For "type_post" the delete is keyed by city name as the channel type; every other
            // condition uses newsSaveType.
            if (newPara.conditionType == "type_post") {
                db.getSearchDao().deleteDetailRequests(
                    newsId = newPara.currentNewsId,
                    channelType = newPara.cityName
                )
            } else {
                db.getSearchDao().deleteDetailRequests(
                    newsId = newPara.currentNewsId,
                    channelType = newPara.newsSaveType
                )
            }
            newPara.currentNewsId
            newPara.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    suspend fun getRecommendNew(
        news: News,
        fetchDataType: String?,
        channelName: String
    ): List<News> {
        // An explicit fetchDataType takes precedence; otherwise the item's own type selects the
        // query.
        val type = fetchDataType ?: news.type
        val recommendNews = when (type) {
            "preference" -> {
                db.getSavedNewsDao()
                    .queryFavoritesByType(
                        newsType = news.type,
                        excludedNewsId = news.newsId
                    )
            }

            "follow" -> {
                // Followed media and the filtered query run in one transaction, so the query sees
                // the same follow list that was just read.
                db.withTransaction {
                    val followMedias = db.getNewsCategoryDao().getAllFollowedMedia()
                    val mediaIds = ArrayList<Int>(followMedias.size)
                    for (item in followMedias) {
                        mediaIds.add(item.mediaId)
                    }
                    db.getSavedNewsDao()
                        .queryFiltered(news.type, mediaIds, news.newsId)
                }
            }

            "foryou",
            "hot_word",
            "top",
            "push" -> {
                db.getSavedNewsDao().queryByNewsIdSince(news.newsId)
            }

            "media" -> {
                db.getSavedNewsDao()
                    .queryPageSince(
                        mediaId = news.mediaId,
                        lastReadNewsId = news.newsId
                    )
            }

            "search" -> {
                // Search recommendations are keyed by channelName rather than the item's type.
                db.getSavedNewsDao()
                    .queryByTypeSince(
                        newsType = channelName,
                        newsId = news.newsId
                    )
            }

            "topic" -> {
                // A missing key or an MMKV failure both give an empty topic id, so the query still
                // runs.
                val topicId = try {
                    MMKV.defaultMMKV().decodeString("key_topic_id").orEmpty()
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                db.getSavedNewsDao().queryByKey(news.newsId, topicId)
            }

            "local" -> {
                db.getSavedNewsDao()
                    .queryByLocalAndType(
                        newsTypeA = news.type,
                        newsTypeB = news.newsType,
                        lastReadNewsId = news.newsId
                    )
            }

            "weather" -> {
                db.getSavedNewsDao()
                    .queryRelated(newsId = news.newsId)
            }

            else -> {
                // Any type not listed above falls back to the channel query.
                db.getSavedNewsDao()
                    .queryByChannel(newsId = news.newsId)
            }
        }
        recommendNews.size
        return recommendNews
    }


    suspend fun clearFollow() {
        // If the first delete throws, the second is skipped and the error is ignored.
        try {
            db.getMediaDao().deleteStaleFollowNews()
            db.getMediaDao().clearFollowNews()
        } catch (e: Throwable) {
        }
    }

    suspend fun getResidentNews(id: Int): List<News>? {
        return try {
            db.getSavedNewsDao().queryPage(id)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun clearSearch() {
        try {
            db.getLocationDao().clearSearchNews()
        } catch (e: Throwable) {
        }
    }
}

package com.telrenia.android.localnews.db

import android.os.CancellationSignal
import androidx.paging.PagingSource
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.db.dao.NewsFirstQuery
import app.db.dao.NewsListCallable
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * NewsDao over the `news` table. The adapters, row mappers (NewsListCallable, NewsFirstQuery) and
 * the paging source (NewsCursorMapper) of this DAO are kept as they were; each query below is
 * written from its method's name and parameters, with every value bound as a parameter.
 * "time" arguments compare with publish_time.
 */
class NewsDaoImpl(@JvmField val database: RoomDatabase) : NewsDao {

    private val insertionAdapter = NewsInsertionAdapter(database)

    private val updateAdapter = NewsUpdateAdapter(database)

    @JvmField val newsMediaDaoHelper = UpdateNewsShownQuery(database)

    private fun acquire(sql: String, args: Array<out Any?>): RoomSQLiteQuery {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, value ->
            when (value) {
                null -> query.bindNull(i + 1)
                is String -> query.bindString(i + 1, value)
                else -> query.bindLong(i + 1, (value as Number).toLong())
            }
        }
        return query
    }

    private fun <T> read(query: RoomSQLiteQuery, block: (android.database.Cursor) -> T): T =
        try {
            database.query(query, null).use(block)
        } finally {
            query.release()
        }

    /** "?,?,?" for an IN list of n values. */
    private fun marks(n: Int) = List(n) { "?" }.joinToString(",")

    private fun listNow(sql: String, vararg args: Any?): List<News> =
        NewsListCallable(this, acquire(sql, args)).call()

    private suspend fun list(sql: String, vararg args: Any?): List<News> =
        CoroutinesRoom.execute(database, false, CancellationSignal(),
            NewsListCallable(this, acquire(sql, args)))

    private suspend fun first(sql: String, vararg args: Any?): News? =
        CoroutinesRoom.execute(database, false, CancellationSignal(),
            NewsFirstQuery(this, acquire(sql, args)))

    private suspend fun exec(sql: String, vararg args: Any?) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement(sql)
            try {
                args.forEachIndexed { i, value ->
                    when (value) {
                        null -> statement.bindNull(i + 1)
                        is String -> statement.bindString(i + 1, value)
                        else -> statement.bindLong(i + 1, (value as Number).toLong())
                    }
                }
                statement.executeUpdateDelete()
            } finally {
                statement.close()
            }
        })
    }

    override suspend fun insert(news: News) {
        CoroutinesRoom.execute(database, true, Callable { insertionAdapter.insert(news) })
    }

    // Writes the row whatever it holds (INSERT OR REPLACE by id): callers store news fetched from
    // the backend with it (push news, search hits, media pages) as well as rows read back. Not
    // insertOrUpdate: that takes NewsDb.lock, and callers such as the media page's RemoteMediator
    // call this inside a Room transaction, which would deadlock against another insertOrUpdate.
    override suspend fun updateNews(news: News) {
        CoroutinesRoom.execute(database, true, Callable { insertionAdapter.insert(news) })
    }

    // NewsDb.lock is taken only inside the write transaction: a caller already in a transaction
    // that waits for the lock (a RemoteMediator writing a page) then can't meet a lock holder
    // waiting for the transaction thread, a deadlock that kept the lock held for good.
    override suspend fun insertOrUpdate(news: News) = database.withTransaction { super@NewsDaoImpl.insertOrUpdate(news) }

    override suspend fun updateAll(vararg news: News) {
        CoroutinesRoom.execute(database, true, Callable { updateAdapter.handleMultiple(news) })
    }

    // Its one caller (MediaDetailLoader) pages one media's news: those its RemoteMediator linked in
    // media_news, one row per news id, newest first.
    override fun pagingSource(mediaId: Int): PagingSource<Int, News> =
        NewsCursorMapper(acquire("SELECT news.* FROM media_news INNER JOIN news ON news.news_id = media_news.news_id" +
            " WHERE media_news.media_id = ? GROUP BY news.news_id ORDER BY news.publish_time DESC", arrayOf(mediaId)),
            database, "news", "media_news")

    override fun observeCount(): Flow<Int> {
        val sql = "SELECT COUNT(*) FROM news"
        return CoroutinesRoom.createFlow(database, false, arrayOf("news"), Callable {
            read(acquire(sql, emptyArray())) { if (it.moveToFirst()) it.getInt(0) else 0 }
        })
    }

    override fun count(): Int =
        read(acquire("SELECT COUNT(*) FROM news", emptyArray())) { if (it.moveToFirst()) it.getInt(0) else 0 }

    override suspend fun queryAllNewsIds(): List<Long> =
        CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            read(acquire("SELECT news_id FROM news", emptyArray())) {
                val ids = ArrayList<Long>(it.count)
                while (it.moveToNext()) ids.add(it.getLong(0))
                ids
            }
        })

    override fun queryAllArray(): Array<News> = listNow("SELECT * FROM news").toTypedArray()

    override suspend fun updateStateByType(state: Int, type: String, newsType: String, title: String) =
        exec("UPDATE news SET is_read = ? WHERE type = ? AND news_type = ? AND title = ?", state, type, newsType, title)

    override suspend fun deleteOldNews() =
        exec("DELETE FROM news WHERE id NOT IN (SELECT id FROM news ORDER BY publish_time DESC LIMIT ?)", 1000)

    override suspend fun deleteReadNews() = exec("DELETE FROM news WHERE is_read = ?", 1)

    override suspend fun updateStatusByState(newStatus: Int, oldStatus: Int) =
        exec("UPDATE news SET is_read = ? WHERE is_read = ?", newStatus, oldStatus)

    override suspend fun queryByTypeBefore(type: String, time: Long) =
        list("SELECT * FROM news WHERE type = ? AND publish_time < ? ORDER BY publish_time DESC", type, time)

    override fun queryRecentByType(time: Long, type: String) =
        listNow("SELECT * FROM news WHERE publish_time > ? AND type = ? ORDER BY publish_time DESC", time, type)

    override fun queryByTypeSince(type: String, time: Long) =
        listNow("SELECT * FROM news WHERE type = ? AND publish_time >= ? ORDER BY publish_time DESC", type, time)

    override suspend fun clearShown() = exec("UPDATE news SET is_shown = ?", 0)

    override suspend fun queryNewsById(id: Long) = first("SELECT * FROM news WHERE id = ?", id)

    override suspend fun clearPushShown() = exec("UPDATE news SET push_shown = ?", 0)

    override suspend fun updatePublishTime(newsId: Long, publishTime: Long) =
        exec("UPDATE news SET publish_time = ? WHERE news_id = ?", publishTime, newsId)

    override suspend fun deleteByNewsId(newsId: Long) = exec("DELETE FROM news WHERE news_id = ?", newsId)

    override suspend fun queryLatestNews() = first("SELECT * FROM news ORDER BY publish_time DESC LIMIT 1")

    override suspend fun queryByNewsType(newsType: String) =
        list("SELECT * FROM news WHERE news_type = ? ORDER BY publish_time DESC", newsType)

    override suspend fun queryByType(type: String) =
        list("SELECT * FROM news WHERE type = ? ORDER BY publish_time DESC", type)

    override fun queryPageExcluding(time: Long, type: String, limit: Long, objTypes: List<Int>) =
        listNow("SELECT * FROM news WHERE publish_time < ? AND type = ? AND obj_type NOT IN (${marks(objTypes.size)}) ORDER BY publish_time DESC LIMIT ?",
            time, type, *objTypes.toTypedArray(), limit)

    override fun queryPage(time: Long, type: String, limit: Long) =
        listNow("SELECT * FROM news WHERE publish_time < ? AND type = ? ORDER BY publish_time DESC LIMIT ?", time, type, limit)

    override fun queryAllByType(type: String) =
        listNow("SELECT * FROM news WHERE type = ? ORDER BY publish_time DESC", type)

    override suspend fun queryPostByNewsId(newsId: Long) =
        first("SELECT * FROM news WHERE news_id = ? AND obj_type != ?", newsId, ObjTypeEnum.New.type)

    override suspend fun deleteAll() = exec("DELETE FROM news")

    override suspend fun queryByTypeAndNewsType(type: String, newsType: String, time: Long) =
        list("SELECT * FROM news WHERE type = ? AND news_type = ? AND publish_time < ? ORDER BY publish_time DESC", type, newsType, time)

    override suspend fun deleteDuplicates() = exec("DELETE FROM news WHERE duplicate_show = ?", 1)

    override fun queryPushByType(type: String, time: Long) =
        listNow("SELECT * FROM news WHERE type = ? AND push_shown = ? AND publish_time > ? ORDER BY publish_time DESC", type, 0, time)

    override suspend fun queryNewsByKeys(newsId: Long, type: String?, newsType: String?, title: String?, linkUrl: String?) =
        first("SELECT * FROM news WHERE news_id = ? AND type = ? AND news_type = ? AND title = ? AND link_url = ? LIMIT 1",
            newsId, type, newsType, title, linkUrl)

    override suspend fun queryUnreadNews() = list("SELECT * FROM news WHERE is_read = ? ORDER BY publish_time DESC", 0)

    override suspend fun queryByObjType(objType: Int) =
        list("SELECT * FROM news WHERE obj_type = ? ORDER BY publish_time DESC", objType)

    override suspend fun updateLikeState(newsId: Long, type: String, liked: Int) =
        exec("UPDATE news SET is_liked = ? WHERE news_id = ? AND type = ?", liked, newsId, type)

    override suspend fun deleteByTypeAndIds(type: String, ids: List<Long>) =
        exec("DELETE FROM news WHERE type = ? AND news_id IN (${marks(ids.size)})", type, *ids.toTypedArray())

    override fun queryPageAfter(time: Long, type: String, limit: Long) =
        listNow("SELECT * FROM news WHERE publish_time > ? AND type = ? ORDER BY publish_time ASC LIMIT ?", time, type, limit)

    override suspend fun resetShown() = exec("UPDATE news SET is_shown = ? WHERE is_shown != ?", 0, 0)

    override suspend fun markRead(newsId: Long) = exec("UPDATE news SET is_read = ? WHERE news_id = ?", 1, newsId)

    override suspend fun markShown(newsId: Long) = exec("UPDATE news SET is_shown = ? WHERE news_id = ?", 1, newsId)

    override suspend fun deleteByType(type: String) = exec("DELETE FROM news WHERE type = ?", type)

    override suspend fun deleteUnshown() = exec("DELETE FROM news WHERE is_shown = ?", 0)

    override suspend fun queryPinnedNews() =
        list("SELECT * FROM news WHERE hot_word_flag = ? ORDER BY publish_time DESC", 1)

    override suspend fun deleteFavorites() = exec("DELETE FROM news WHERE type = ?", "favor")

    override suspend fun deleteHistory() = exec("DELETE FROM news WHERE last_read_time > ?", 0)

    override suspend fun resetPushShown() = exec("UPDATE news SET push_shown = ? WHERE push_shown != ?", 0, 0)

    override fun queryByTitle(title: String) = listNow("SELECT * FROM news WHERE title = ?", title)

    override suspend fun queryByNewsIds(newsIds: LongArray) =
        list("SELECT * FROM news WHERE news_id IN (${marks(newsIds.size)})", *newsIds.toTypedArray())

    override suspend fun queryByLinkUrl(linkUrl: String) = list("SELECT * FROM news WHERE link_url = ?", linkUrl)

    override fun queryLatestByType(type: String, time: Long) =
        listNow("SELECT * FROM news WHERE type = ? AND publish_time > ? ORDER BY publish_time DESC", type, time)

    override suspend fun queryBefore(time: Long) =
        list("SELECT * FROM news WHERE publish_time < ? ORDER BY publish_time DESC", time)

    override fun queryHistoryByType(time: Long, type: String) =
        listNow("SELECT * FROM news WHERE last_read_time > ? AND type = ? ORDER BY last_read_time DESC", time, type)

    override suspend fun queryAllByNewsId(newsId: Long) = list("SELECT * FROM news WHERE news_id = ?", newsId)

    override suspend fun queryAfter(time: Long) =
        list("SELECT * FROM news WHERE publish_time > ? ORDER BY publish_time DESC", time)

    override suspend fun deleteByObjType(objType: Int) = exec("DELETE FROM news WHERE obj_type = ?", objType)

    override suspend fun queryFavorites() = list("SELECT * FROM news WHERE type = ? ORDER BY update_time DESC", "favor")

    override suspend fun deleteById(id: Long) = exec("DELETE FROM news WHERE id = ?", id)

    override fun queryByTypeExcluding(type: String, time: Long, objTypes: List<Int>) =
        listNow("SELECT * FROM news WHERE type = ? AND publish_time < ? AND obj_type NOT IN (${marks(objTypes.size)}) ORDER BY publish_time DESC",
            type, time, *objTypes.toTypedArray())

    override suspend fun updateDuplicateShow(newsId: Long, duplicateShow: Int) =
        exec("UPDATE news SET duplicate_show = ? WHERE news_id = ?", duplicateShow, newsId)

    override suspend fun queryFavoriteByNewsId(newsId: Long) =
        first("SELECT * FROM news WHERE news_id = ? AND type = ?", newsId, "favor")

    override suspend fun queryByTypeAfter(type: String, time: Long) =
        list("SELECT * FROM news WHERE type = ? AND publish_time > ? ORDER BY publish_time DESC", type, time)

    override suspend fun queryByNewsIdAndTypes(newsId: Long, type: String, newsType: String) =
        first("SELECT * FROM news WHERE news_id = ? AND type = ? AND news_type = ?", newsId, type, newsType)

    override suspend fun deleteUnpinned() = exec("DELETE FROM news WHERE hot_word_flag = ?", 0)

    override fun queryRecentExcluding(time: Long, type: String, objTypes: List<Int>) =
        listNow("SELECT * FROM news WHERE publish_time > ? AND type = ? AND obj_type NOT IN (${marks(objTypes.size)}) ORDER BY publish_time DESC",
            time, type, *objTypes.toTypedArray())

    override fun queryReadByType(time: Long, type: String) =
        listNow("SELECT * FROM news WHERE publish_time > ? AND type = ? AND is_read = ? ORDER BY publish_time DESC", time, type, 1)

    override suspend fun deleteReadBefore(time: Long) =
        exec("DELETE FROM news WHERE is_read = ? AND publish_time < ?", 1, time)

    override suspend fun queryShownNews() = list("SELECT * FROM news WHERE is_shown = ? ORDER BY publish_time DESC", 1)

    override suspend fun queryLatest(limit: Int) =
        list("SELECT * FROM news ORDER BY publish_time DESC LIMIT ?", limit)

    override suspend fun queryPushNews(newsId: Long) =
        first("SELECT * FROM news WHERE news_id = ? AND push_shown = ?", newsId, 1)

    override fun queryListByNewsIdAndTypes(newsId: Long, type: String, newsType: String) =
        listNow("SELECT * FROM news WHERE news_id = ? AND type = ? AND news_type = ?", newsId, type, newsType)

    override suspend fun deleteShownBefore(time: Long) =
        exec("DELETE FROM news WHERE is_shown = ? AND publish_time < ?", 1, time)

    override suspend fun updateCommentState(newsId: Long, type: String, state: Int) =
        exec("UPDATE news SET comment_count = ? WHERE news_id = ? AND type = ?", state, newsId, type)

    override suspend fun queryOldestNews() = first("SELECT * FROM news ORDER BY publish_time ASC LIMIT 1")

    override suspend fun deleteByNewsTypeAndIds(newsType: String, ids: List<Long>) =
        exec("DELETE FROM news WHERE news_type = ? AND news_id IN (${marks(ids.size)})", newsType, *ids.toTypedArray())

    override suspend fun deleteUnliked() = exec("DELETE FROM news WHERE is_liked = ?", 0)

    override suspend fun queryByUpdateTime(time: Long) =
        list("SELECT * FROM news WHERE update_time > ? ORDER BY update_time DESC", time)

    override suspend fun queryByTypeAndNewsId(type: String, newsId: Long) =
        first("SELECT * FROM news WHERE type = ? AND news_id = ?", type, newsId)

    override suspend fun queryLikedNews(newsId: Long) =
        first("SELECT * FROM news WHERE news_id = ? AND is_liked = ?", newsId, 1)

    override fun queryPageBefore(time: Long, type: String, limit: Long) =
        listNow("SELECT * FROM news WHERE publish_time < ? AND type = ? ORDER BY publish_time DESC LIMIT ?", time, type, limit)

    override suspend fun queryByIdAndType(newsId: Long, type: String) =
        list("SELECT * FROM news WHERE news_id = ? AND type = ?", newsId, type)

    override suspend fun updateNewsInfo(newsId: Long, type: String, newsType: String, title: String, linkUrl: String, state: Int) =
        exec("UPDATE news SET type = ?, news_type = ?, title = ?, link_url = ?, is_read = ? WHERE news_id = ?",
            type, newsType, title, linkUrl, state, newsId)

    override suspend fun queryByObjTypeAfter(objType: Int, time: Long) =
        list("SELECT * FROM news WHERE obj_type = ? AND publish_time > ? ORDER BY publish_time DESC", objType, time)

    override fun queryUnreadByType(time: Long, type: String) =
        listNow("SELECT * FROM news WHERE publish_time > ? AND type = ? AND is_read = ? ORDER BY publish_time DESC", time, type, 0)

    override suspend fun clearReadState() = exec("UPDATE news SET is_read = ?", 0)

    override fun queryBetween(start: Long, end: Long) =
        listNow("SELECT * FROM news WHERE publish_time BETWEEN ? AND ? ORDER BY publish_time DESC", start, end)

    override suspend fun queryReadNews(newsId: Long) =
        first("SELECT * FROM news WHERE news_id = ? AND is_read = ?", newsId, 1)

    override suspend fun deleteShown() = exec("DELETE FROM news WHERE is_shown = ?", 1)

    override suspend fun queryFirstByNewsIds(newsIds: List<Long>) =
        first("SELECT * FROM news WHERE news_id IN (${marks(newsIds.size)}) LIMIT 1", *newsIds.toTypedArray())

    override suspend fun queryNextByType(type: String, excludedNewsIds: List<Long>) =
        first("SELECT * FROM news WHERE type = ? AND news_id NOT IN (${marks(excludedNewsIds.size)}) ORDER BY publish_time DESC LIMIT 1",
            type, *excludedNewsIds.toTypedArray())

    override suspend fun deleteHidden() = exec("DELETE FROM news WHERE duplicate_show = ?", 1)

    override suspend fun resetLiked() = exec("UPDATE news SET is_liked = ?", 0)

    override suspend fun updatePushShown(newsId: Long, pushShown: Int) =
        exec("UPDATE news SET push_shown = ? WHERE news_id = ?", pushShown, newsId)

    override suspend fun deleteByNewsType(newsType: String) = exec("DELETE FROM news WHERE news_type = ?", newsType)

    override suspend fun updateCounts(newsId: Long, readCount: Int, shareCount: Int, likeCount: Int, commentCount: Int) =
        exec("UPDATE news SET read_count = ?, share_count = ?, like_count = ?, comment_count = ? WHERE news_id = ?",
            readCount, shareCount, likeCount, commentCount, newsId)

    override suspend fun querySince(time: Long) =
        list("SELECT * FROM news WHERE publish_time >= ? ORDER BY publish_time DESC", time)

    override fun queryOlderThan(time: Long) =
        listNow("SELECT * FROM news WHERE publish_time < ? ORDER BY publish_time DESC", time)

    override suspend fun queryDetail(newsId: Long) = first("SELECT * FROM news WHERE news_id = ? LIMIT 1", newsId)

    override suspend fun queryByTypeAndObjTypes(type: String, objTypes: List<Int>, time: Long) =
        list("SELECT * FROM news WHERE type = ? AND obj_type IN (${marks(objTypes.size)}) AND publish_time < ? ORDER BY publish_time DESC",
            type, *objTypes.toTypedArray(), time)

    override suspend fun queryNewsByNewsId(newsId: Long) = first("SELECT * FROM news WHERE news_id = ? LIMIT 1", newsId)

    override fun queryByTypes(type: String, newsType: String, time: Long) =
        listNow("SELECT * FROM news WHERE type = ? AND news_type = ? AND publish_time < ? ORDER BY publish_time DESC", type, newsType, time)

    override suspend fun deleteOlderThan(time: Long) = exec("DELETE FROM news WHERE publish_time < ?", time)

    override suspend fun updateCommentCount(newsId: Long, commentCount: Int) =
        exec("UPDATE news SET comment_count = ? WHERE news_id = ?", commentCount, newsId)

    override suspend fun updateLastReadTime(newsId: Long, lastReadTime: Long) =
        exec("UPDATE news SET last_read_time = ? WHERE news_id = ?", lastReadTime, newsId)

    override suspend fun updateFullContentAndMedia(newsId: Long, fullContent: String, mediaHomeUrl: String, mediaName: String, mediaIconUrl: String, followed: Int) =
        exec("UPDATE news SET full_content = ?, media_home_url =?, media_name =?, media_icon_url=?, followed=?   WHERE news_id = ?",
            fullContent, mediaHomeUrl, mediaName, mediaIconUrl, followed, newsId)

    override suspend fun updateLikeShareRead(newsId: Long, likeCount: Int, isLiked: Int, shareCount: Int, readCount: Int) =
        exec("UPDATE news SET like_count = ?, is_liked=?, share_count = ?, read_count = ? WHERE news_id = ?",
            likeCount, isLiked, shareCount, readCount, newsId)

    override suspend fun updateElectionContent(newsId: Long, electionContent: String, isLiked: Int) =
        exec("UPDATE news SET election_content = ?,is_liked=?  WHERE news_id = ?", electionContent, isLiked, newsId)

    override suspend fun updateUserContent(newsId: Long, userContent: String, isLiked: Int) =
        exec("UPDATE news SET user_content = ?, is_liked=? WHERE news_id = ?", userContent, isLiked, newsId)

    override suspend fun updateMediaInfo(mediaId: Int, mediaName: String, mediaIconUrl: String, mediaHomeUrl: String) =
        exec("UPDATE news SET media_name = ? , media_icon_url = ? , media_home_url = ? WHERE media_id = ?",
            mediaName, mediaIconUrl, mediaHomeUrl, mediaId)

    override suspend fun updateFollowedByMedia(mediaId: Int, followed: Int) =
        exec("UPDATE news SET followed = ? WHERE media_id = ?", followed, mediaId)

    override suspend fun deleteByMediaId(mediaId: Int) = exec("DELETE FROM news WHERE media_id =?", mediaId)

    override suspend fun queryByTypeAndNewsIds(type: String, newsIds: List<Long>) =
        list("SELECT * FROM news WHERE type = ? AND news_id IN (${marks(newsIds.size)}) ORDER BY publish_time DESC", type, *newsIds.toTypedArray())

    override suspend fun queryReadHistory() =
        list("SELECT * FROM news WHERE is_read = ? GROUP BY news_id ORDER BY MAX(last_read_time) DESC", 1)

    override suspend fun queryRecommend(type: String, newsId: Long) =
        list("SELECT * FROM news WHERE type = ? AND news_id != ? AND is_read = ? AND duplicate_show = ? ORDER BY publish_time DESC",
            type, newsId, 0, 0)

    override suspend fun queryRecommendBySearch(searchKey: String, newsId: Long) =
        list("SELECT news.* FROM search_news INNER JOIN news ON search_news.news_id = news.news_id WHERE search_news.search_key = ? AND news.news_id != ? AND news.is_read = ? AND news.duplicate_show = ? GROUP BY news.news_id ORDER BY news.publish_time DESC",
            searchKey, newsId, 0, 0)

    override suspend fun getNewsBySearchKey(searchKey: String) =
        list("SELECT news.* FROM search_news INNER JOIN news ON search_news.news_id = news.news_id WHERE search_news.search_key = ? GROUP BY news.news_id ORDER BY news.publish_time DESC",
            searchKey)

    /** News listed in a tab table, in the order the tab stored them; duplicates are left out. */
    private suspend fun tab(table: String, where: String = "", vararg args: Any?) =
        list("SELECT news.* FROM $table INNER JOIN news ON $table.news_id = news.news_id AND news.duplicate_show = ? $where GROUP BY news.news_id ORDER BY $table.id ASC",
            0, *args)

    override suspend fun queryHeadlinesTab() = tab("headlines_news")

    override suspend fun queryForyouTab() = tab("foryou_news")

    override suspend fun queryFollowTab() = tab("follow_news")

    override suspend fun queryLocalTab() = tab("local_news")

    // The downloaded copy (type "offline"), not a feed's row of the same news.
    override suspend fun queryOfflineTab() = tab("offline_news", "AND news.type = ?", "offline")

    override suspend fun queryTopTab() = tab("top_news")

    override suspend fun queryCityTab(cityName: String) = tab("city_news", "AND city_news.city_name = ?", cityName)

    override suspend fun queryPreferenceTab(categoryName: String) =
        tab("preference_news", "AND preference_news.category_name = ?", categoryName)

    override suspend fun getLocalNewsById(type: String, afterId: Long) =
        tab("local_news", "AND local_news.id > ? AND news.is_read = ? AND news.type = ?", afterId, 0, type)

    override suspend fun getCityNewsByName(type: String, cityName: String, afterId: Long) =
        tab("city_news", "AND city_news.city_name = ? AND city_news.id > ? AND news.is_read = ? AND news.type = ?", cityName, afterId, 0, type)

    override suspend fun getForyouNewsById(afterId: Long) =
        tab("foryou_news", "AND foryou_news.id > ? AND news.is_read = ?", afterId, 0)

    override suspend fun queryDetailNews(detailNewsId: Long, recordType: String, newsType: String, afterId: Long) =
        list("SELECT news.* FROM (select * from detail_news_req_record where detail_news_id = ? AND type = ? AND id > ?) as detail_news_req_record INNER JOIN news ON detail_news_req_record.news_id = news.news_id AND is_read = ? AND news.duplicate_show = ? AND news.type=?  Group by news.news_id ORDER BY detail_news_req_record.id ASC",
            detailNewsId, recordType, afterId, 0, 0, newsType)

    override suspend fun queryDetailNewsAnyType(detailNewsId: Long, afterId: Long) =
        list("SELECT news.* FROM (select * from detail_news_req_record where detail_news_id = ? AND id > ?) as detail_news_req_record INNER JOIN news ON detail_news_req_record.news_id = news.news_id AND is_read = ? AND news.duplicate_show = ? Group by news.news_id ORDER BY detail_news_req_record.id ASC",
            detailNewsId, afterId, 0, 0)
}

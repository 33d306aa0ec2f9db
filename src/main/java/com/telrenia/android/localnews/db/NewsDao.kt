/*
 * Declares the storage contract for News rows and adds one default method, insertOrUpdate, which
 * merges an incoming News into storage. The abstract members query, update and delete rows by news
 * id, type, newsType, objType, media id, title, link or time; the suspend ones are called from
 * coroutines, while the others return synchronously. insertOrUpdate holds NewsDb.lock while it
 * builds on queryNewsByKeys or queryPostByNewsId, queryNewsByNewsId, insert, updateAll and
 * queryAllByNewsId. It first derives the news id for Post and Discuss objects. It then inserts
 * content it has not seen, keeps the newer of two copies stored under different ids, or refreshes
 * the existing rows while keeping their per-user state.
 */
package com.telrenia.android.localnews.db

import android.text.TextUtils
import androidx.paging.PagingSource
import app.util3.ErrorReporter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock

/**
 * Abstract members carry no body here, so their filters and ordering come from the implementing
 * class; only insertOrUpdate's use of them is fixed in this interface.
 */
interface NewsDao {

    /**
     * insertOrUpdate calls this in only two cases: when no row has the incoming newsId, or when a
     * copy under another id is older than the incoming news.
     */
    suspend fun insert(news: News)

    suspend fun updateStateByType(state: Int, type: String, newsType: String, title: String)

    suspend fun deleteOldNews()

    suspend fun deleteReadNews()

    suspend fun updateStatusByState(newStatus: Int, oldStatus: Int)

    suspend fun queryByTypeBefore(type: String, time: Long): List<News>

    /**
     * Members without suspend, like this one, run synchronously on the caller's thread and return
     * the whole list at once.
     */
    fun queryRecentByType(time: Long, type: String): List<News>

    fun queryByTypeSince(type: String, time: Long): List<News>

    suspend fun clearShown()

    suspend fun queryNewsById(id: Long): News?

    suspend fun clearPushShown()

    suspend fun updatePublishTime(newsId: Long, publishTime: Long)

    suspend fun deleteByNewsId(newsId: Long)

    suspend fun queryLatestNews(): News?

    suspend fun queryByNewsType(newsType: String): List<News>

    suspend fun queryByType(type: String): List<News>

    fun queryPageExcluding(time: Long, type: String, limit: Long, objTypes: List<Int>): List<News>

    fun queryPage(time: Long, type: String, limit: Long): List<News>

    fun queryAllByType(type: String): List<News>

    /**
     * insertOrUpdate matches every objType other than New through this lookup, so those objects
     * are identified by newsId alone.
     */
    suspend fun queryPostByNewsId(newsId: Long): News?

    suspend fun deleteAll()

    suspend fun queryByTypeAndNewsType(type: String, newsType: String, time: Long): List<News>

    suspend fun deleteDuplicates()

    fun queryPushByType(type: String, time: Long): List<News>

    /**
     * The key parameters are nullable, but insertOrUpdate always passes title and linkUrl already
     * turned into "" when they are null or empty.
     */
    suspend fun queryNewsByKeys(
        newsId: Long,
        type: String?,
        newsType: String?,
        title: String?,
        linkUrl: String?
    ): News?

    suspend fun queryUnreadNews(): List<News>

    suspend fun queryByObjType(objType: Int): List<News>

    suspend fun updateLikeState(newsId: Long, type: String, liked: Int)

    fun queryAllArray(): Array<News>

    suspend fun deleteByTypeAndIds(type: String, ids: List<Long>)

    fun queryPageAfter(time: Long, type: String, limit: Long): List<News>

    suspend fun resetShown()

    suspend fun markRead(newsId: Long)

    suspend fun markShown(newsId: Long)

    suspend fun deleteByType(type: String)

    suspend fun deleteUnshown()

    /**
     * A PagingSource cannot be reused once it is invalidated, so each refresh needs a fresh call
     * to this method.
     */
    fun pagingSource(mediaId: Int): PagingSource<Int, News>

    suspend fun queryPinnedNews(): List<News>

    suspend fun deleteFavorites()

    suspend fun deleteHistory()

    suspend fun resetPushShown()

    fun queryByTitle(title: String): List<News>

    suspend fun queryByNewsIds(newsIds: LongArray): List<News>

    suspend fun queryByLinkUrl(linkUrl: String): List<News>

    fun queryLatestByType(type: String, time: Long): List<News>

    suspend fun queryBefore(time: Long): List<News>

    fun queryHistoryByType(time: Long, type: String): List<News>

    /**
     * insertOrUpdate rewrites each row this returns, so several rows that share one newsId all
     * receive the same refreshed content.
     */
    suspend fun queryAllByNewsId(newsId: Long): List<News>

    fun count(): Int

    suspend fun queryAfter(time: Long): List<News>

    suspend fun deleteByObjType(objType: Int)

    suspend fun queryFavorites(): List<News>

    suspend fun deleteById(id: Long)

    fun queryByTypeExcluding(type: String, time: Long, objTypes: List<Int>): List<News>

    suspend fun updateDuplicateShow(newsId: Long, duplicateShow: Int)

    suspend fun queryFavoriteByNewsId(newsId: Long): News?

    suspend fun queryByTypeAfter(type: String, time: Long): List<News>

    suspend fun queryByNewsIdAndTypes(newsId: Long, type: String, newsType: String): News?

    suspend fun deleteUnpinned()

    fun queryRecentExcluding(time: Long, type: String, objTypes: List<Int>): List<News>

    fun queryReadByType(time: Long, type: String): List<News>

    suspend fun deleteReadBefore(time: Long)

    suspend fun queryShownNews(): List<News>

    suspend fun queryLatest(limit: Int): List<News>

    suspend fun queryPushNews(newsId: Long): News?

    suspend fun updateNews(news: News)

    fun queryListByNewsIdAndTypes(newsId: Long, type: String, newsType: String): List<News>

    suspend fun deleteShownBefore(time: Long)

    suspend fun updateCommentState(newsId: Long, type: String, state: Int)

    suspend fun queryOldestNews(): News?

    suspend fun deleteByNewsTypeAndIds(newsType: String, ids: List<Long>)

    suspend fun deleteUnliked()

    suspend fun queryAllNewsIds(): List<Long>

    suspend fun queryByUpdateTime(time: Long): List<News>

    suspend fun queryByTypeAndNewsId(type: String, newsId: Long): News?

    suspend fun queryLikedNews(newsId: Long): News?

    fun queryPageBefore(time: Long, type: String, limit: Long): List<News>

    suspend fun queryByIdAndType(newsId: Long, type: String): List<News>

    suspend fun updateNewsInfo(
        newsId: Long,
        type: String,
        newsType: String,
        title: String,
        linkUrl: String,
        state: Int
    )

    suspend fun queryByObjTypeAfter(objType: Int, time: Long): List<News>

    fun queryUnreadByType(time: Long, type: String): List<News>

    suspend fun clearReadState()

    /**
     * insertOrUpdate passes one row at a time and sets its id to the target row's id first, so the
     * update lands on that row.
     */
    suspend fun updateAll(vararg news: News)

    fun queryBetween(start: Long, end: Long): List<News>

    suspend fun queryReadNews(newsId: Long): News?

    suspend fun deleteShown()

    suspend fun queryFirstByNewsIds(newsIds: List<Long>): News?

    /** The newest news of [type] whose news_id is not in [excludedNewsIds]. */
    suspend fun queryNextByType(type: String, excludedNewsIds: List<Long>): News?

    suspend fun deleteHidden()

    suspend fun resetLiked()

    suspend fun updatePushShown(newsId: Long, pushShown: Int)

    suspend fun deleteByNewsType(newsType: String)

    suspend fun updateCounts(
        newsId: Long,
        readCount: Int,
        shareCount: Int,
        likeCount: Int,
        commentCount: Int
    )

    suspend fun querySince(time: Long): List<News>

    fun queryOlderThan(time: Long): List<News>

    suspend fun queryDetail(newsId: Long): News?

    suspend fun queryByTypeAndObjTypes(type: String, objTypes: List<Int>, time: Long): List<News>

    /**
     * This acts as the last guard before insert: if any row already has the newsId, insertOrUpdate
     * writes nothing.
     */
    suspend fun queryNewsByNewsId(newsId: Long): News?

    fun queryByTypes(type: String, newsType: String, time: Long): List<News>

    /**
     * The Flow is cold, so no count is produced until a caller collects it.
     */
    fun observeCount(): Flow<Int>

    suspend fun deleteOlderThan(time: Long)

    suspend fun updateCommentCount(newsId: Long, commentCount: Int)

    suspend fun updateLastReadTime(newsId: Long, lastReadTime: Long)

    suspend fun updateFullContentAndMedia(
        newsId: Long,
        fullContent: String,
        mediaHomeUrl: String,
        mediaName: String,
        mediaIconUrl: String,
        followed: Int
    )

    suspend fun updateLikeShareRead(newsId: Long, likeCount: Int, isLiked: Int, shareCount: Int, readCount: Int)

    suspend fun updateElectionContent(newsId: Long, electionContent: String, isLiked: Int)

    suspend fun updateUserContent(newsId: Long, userContent: String, isLiked: Int)

    suspend fun updateMediaInfo(mediaId: Int, mediaName: String, mediaIconUrl: String, mediaHomeUrl: String)

    suspend fun updateFollowedByMedia(mediaId: Int, followed: Int)

    suspend fun deleteByMediaId(mediaId: Int)

    suspend fun queryByTypeAndNewsIds(type: String, newsIds: List<Long>): List<News>

    /** The news read so far, one row a news, the most recently read first. */
    suspend fun queryReadHistory(): List<News>

    /** Unread, non-duplicate rows of a type other than the given news, newest first. */
    suspend fun queryRecommend(type: String, newsId: Long): List<News>

    suspend fun queryRecommendBySearch(searchKey: String, newsId: Long): List<News>

    suspend fun getNewsBySearchKey(searchKey: String): List<News>

    // The news listed in one tab table (headlines_news, foryou_news, ...), in the tab's order.
    suspend fun queryHeadlinesTab(): List<News>

    suspend fun queryForyouTab(): List<News>

    suspend fun queryFollowTab(): List<News>

    suspend fun queryLocalTab(): List<News>

    suspend fun queryOfflineTab(): List<News>

    suspend fun queryTopTab(): List<News>

    suspend fun queryCityTab(cityName: String): List<News>

    suspend fun queryPreferenceTab(categoryName: String): List<News>

    // Continue reading: unread news of a tab listed after the tab row with the given id.
    suspend fun getLocalNewsById(type: String, afterId: Long): List<News>

    suspend fun getCityNewsByName(type: String, cityName: String, afterId: Long): List<News>

    suspend fun getForyouNewsById(afterId: Long): List<News>

    // Continue reading from a detail page: unread news recorded in detail_news_req_record for it.
    suspend fun queryDetailNews(detailNewsId: Long, recordType: String, newsType: String, afterId: Long): List<News>

    suspend fun queryDetailNewsAnyType(detailNewsId: Long, afterId: Long): List<News>

    // Serialized through the shared database mutex; failures are reported, never thrown.
    suspend fun insertOrUpdate(news: News) {
        // The outer catch also covers Throwables that are not Exceptions, and failures while
        // acquiring the lock, which the inner catch cannot reach.
        try {
            // Holding the mutex across the whole check-then-write stops two concurrent calls from
            // both finding no row and both inserting. Kotlin's Mutex is not reentrant, so nothing
            // inside this block may call back into a method that takes NewsDb.lock.
            NewsDb.lock.withLock {
                try {
                    // TextUtils.isEmpty is true for both null and "", so the lookup always gets a
                    // non-null string; the stored news keeps its own value.
                    val linkUrl = if (TextUtils.isEmpty(news.linkUrl)) "" else news.linkUrl
                    val title = if (TextUtils.isEmpty(news.title)) "" else news.title
                    // Post and Discuss objects carry their real id in nested content, so newsId is
                    // overwritten from it before any lookup. If that content is null, the method
                    // writes nothing at all. Other objTypes keep their newsId.
                    when (news.objType) {
                        ObjTypeEnum.Post.type -> {
                            if (news.userContent == null) return@withLock
                            news.newsId = news.userContent!!.newsId
                        }
                        ObjTypeEnum.Discuss.type -> {
                            if (news.electionContent == null) return@withLock
                            news.newsId = news.electionContent!!.newsId
                        }
                    }

                    // New objects are matched on newsId, type, newsType, title and link together;
                    // every other objType is matched on newsId alone.
                    val existing = if (news.objType == ObjTypeEnum.New.type) {
                        queryNewsByKeys(news.newsId, news.type, news.newsType, title, linkUrl)
                    } else {
                        queryPostByNewsId(news.newsId)
                    }

                    // No match on the keys. The news is still dropped if another row has the same
                    // newsId, for example one stored under a different type or title.
                    if (existing == null) {
                        if (queryNewsByNewsId(news.newsId) == null) {
                            // The list fields are serialized into their *Json fields here, so the
                            // inserted row carries them.
                            news.createTime = System.currentTimeMillis()
                            news.hotCommentJson = news.hotCommentToJson()
                            news.customInfoJson = news.customInfoToJson()
                            news.coverListJson = news.coverListToJson()
                            news.commentatorListJson = news.commentatorListToJson()
                            news.areaListJson = news.areaListToJson()
                            when (news.objType) {
                                ObjTypeEnum.Post.type -> news.userContentJson = news.userContentToJson()
                                ObjTypeEnum.Discuss.type -> news.electionContentJson = news.electionContentToJson()
                            }
                            insert(news)
                        }
                        return@withLock
                    }

                    // Same content under another id: keep the newer one and mark the older as duplicate
                    if (news.newsId != existing.newsId) {
                        existing.toUpdateString()
                        if (news.publishTime > existing.publishTime) {
                            news.toUpdateString()
                            news.createTime = System.currentTimeMillis()
                            insert(news)
                            // duplicateShow = 1 and a new updateTime are the markers written back
                            // to the older row through updateAll.
                            existing.duplicateShow = 1
                            existing.updateTime = System.currentTimeMillis()
                            existing.hotCommentJson = news.hotCommentToJson()
                            existing.customInfoJson = news.customInfoToJson()
                            existing.coverListJson = news.coverListToJson()
                            existing.commentatorListJson = news.commentatorListToJson()
                            existing.areaListJson = news.areaListToJson()
                            when (news.objType) {
                                ObjTypeEnum.Post.type -> news.userContentJson = news.userContentToJson()
                                ObjTypeEnum.Discuss.type -> news.electionContentJson = news.electionContentToJson()
                            }
                            updateAll(existing)
                        }
                        return@withLock
                    }

                    // When isNewUpdate reports no change, the stored rows stay untouched,
                    // including their read and shown state.
                    if (!news.isNewUpdate(existing)) return@withLock

                    // Read, shown, push, duplicate and liked flags belong to the stored row, so
                    // they are copied over; otherwise a content refresh would reset what the user
                    // already did.
                    news.isRead = existing.isRead
                    news.isShown = existing.isShown
                    news.pushShown = existing.pushShown
                    news.duplicateShow = existing.duplicateShow
                    news.isLiked = existing.isLiked
                    // Like, read and share counts only ever rise through this path. With an
                    // incoming readCount of 5 and a stored 9, the row keeps 9.
                    if (news.getShowLikeCount() < existing.getShowLikeCount()) {
                        news.setShowLikeCount(existing.getShowLikeCount())
                    }
                    if (news.readCount < existing.readCount) {
                        news.readCount = existing.readCount
                    }
                    if (news.shareCount < existing.shareCount) {
                        news.shareCount = existing.shareCount
                    }
                    // createTime keeps the first-insert time and fullContent is blanked, while
                    // updateTime records this refresh.
                    news.createTime = existing.createTime
                    news.fullContent = ""
                    news.updateTime = System.currentTimeMillis()
                    news.hotCommentJson = news.hotCommentToJson()
                    news.customInfoJson = news.customInfoToJson()
                    news.coverListJson = news.coverListToJson()
                    news.commentatorListJson = news.commentatorListToJson()
                    news.areaListJson = news.areaListToJson()
                    when (news.objType) {
                        ObjTypeEnum.Post.type -> news.userContentJson = news.userContentToJson()
                        ObjTypeEnum.Discuss.type -> news.electionContentJson = news.electionContentToJson()
                    }

                    // A "favor" item only overwrites the row that was matched, not the other rows
                    // that share its newsId.
                    if (news.type == "favor") {
                        news.id = existing.id
                        updateAll(news)
                        return@withLock
                    }

                    // Each row with this newsId is overwritten in turn, and news.id ends as the id
                    // of the last row visited. If the query returns no rows, nothing is written.
                    for (item in queryAllByNewsId(news.newsId)) {
                        news.id = item.id
                        updateAll(news)
                    }
                } catch (e: Exception) {
                    // The inner catch reports a failed query or write while the lock is still
                    // held; the mutex is then released when withLock exits.
                    ErrorReporter.report("insertOrUpdate", e)
                }
            }
        } catch (e: Throwable) {
            ErrorReporter.report("insertOrUpdate", e)
        }
    }
}

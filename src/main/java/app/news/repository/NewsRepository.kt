/*
 * Wraps one Room NewsDb in suspend functions that save, read, mark and clear cached news, media,
 * comments, push records and continue-reading data. Nearly every method catches its own failure
 * and returns an empty list, null, 0 or nothing, so callers cannot tell a failed query from an
 * empty one; getHotWordRecommendNewsById, getHotWordRecommendNews and getRecommendNew are the
 * exceptions and let database errors reach the caller. Many public names are one-line aliases that
 * forward to a core method further down. Media queries also read two MMKV integer settings that
 * choose country and language filtering. Steps that need one consistent snapshot, such as the
 * followed-media list together with the news query that uses its ids, run inside
 * db.withTransaction.
 */
package app.news.repository

import app.location.CityLocator
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.CommentRecord
import com.telrenia.android.localnews.model.HeadlinesNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.SearchNews
import android.text.TextUtils
import androidx.room.withTransaction
import app.language.LanguageManager
import app.util3.ErrorReporter
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeRefreshEvent
import com.telrenia.android.localnews.model.CityNews
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.DetailNewsReqRecord
import com.telrenia.android.localnews.model.FollowNews
import com.telrenia.android.localnews.model.ForyouNews
import com.telrenia.android.localnews.model.LocalNews
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.PreferenceNews
import com.telrenia.android.localnews.model.PushNewsRecord
import com.telrenia.android.localnews.model.TopNews
import com.telrenia.android.localnews.model.TopicNews
import com.tencent.mmkv.MMKV
import app.eventbus.EventBusHolder
import java.util.ArrayList
import java.util.Locale
import com.telrenia.android.localnews.model.election.ElectionNewType

/**
 * The constructor's db is the only state; no results are cached in the object, so every call reads
 * the database again.
 */
class NewsRepository(
    val db: NewsDb
) {

    /**
     * database and newsDb both return the same db instance passed to the constructor, so any of
     * the three names reaches the same tables.
     */
    val database: NewsDb get() = db

    val newsDb: NewsDb get() = db

    /**
     * The single write that the aliases insertNews, insert, updateNews and saveNewsInfo all end
     * in, so a change here changes every one of them.
     */
    suspend fun saveNews(news: News) = db.getSavedNewsDao().insertOrUpdate(news)

    /**
     * Forwards to getMediaInfo, which returns null both when no media matches and when the query
     * throws.
     */
    suspend fun getMediaById(mediaId: Int) = getMediaInfo(mediaId)

    // The names callers use for the methods below, and for the pieces in this package
    suspend fun insertNews(news: News) = saveNews(news)

    suspend fun insert(news: News) = saveNews(news)

    suspend fun updateNews(news: News) = saveNews(news)

    /**
     * getNews, findNews, loadNews, fetchNewsById, fetchNews and loadNewsDetail all reach
     * getNewsByNewsId, which yields null on a miss or a database error.
     */
    suspend fun getNews(newsId: Long) = getNewsByNewsId(newsId)

    suspend fun findNews(newsId: Long) = getNewsByNewsId(newsId)

    suspend fun loadNews(newsId: Long) = getNewsByNewsId(newsId)

    suspend fun fetchNewsById(newsId: Long) = getNewsByNewsId(newsId)

    suspend fun fetchNews(newsId: Long) = getNewsByNewsId(newsId)

    suspend fun loadNewsDetail(newsId: Long) = getNewsByNewsId(newsId)

    /**
     * Overload of findNews: the extra type and newsType select the exact row, because the same
     * newsId can be stored more than once under different type and newsType pairs.
     */
    suspend fun findNews(newsId: Long, type: String, newsType: String) = getNewsByPrecise(newsId, type, newsType)

    suspend fun queryByNewsIdAndType(newsId: Long, type: String, newsType: String) = getNewsByPrecise(newsId, type, newsType)

    suspend fun fetchNewsDetail(newsId: Long, type: String, newsType: String) = getNewsByPrecise(newsId, type, newsType)

    suspend fun saveNewsInfo(news: News) = saveNews(news)

    suspend fun queryNews(newsId: Long, type: String, newsType: String) = getNewsByPrecise(newsId, type, newsType)

    /**
     * Forwards to markReadNews, which passes the id to removeById and ignores any failure.
     */
    suspend fun markNewsPlayed(newsId: Long) = markReadNews(newsId)

    suspend fun getMedia(mediaId: Int) = getMediaInfo(mediaId)

    suspend fun getMedias() = getFollowedMedia()

    suspend fun getFollowedMediaList() = getFollowedMedia()

    suspend fun getPreferenceNewsList(isRegion: Boolean, name: String) = getPreferenceNews(isRegion, name)

    suspend fun clearSearchNews() = clearSearch()

    suspend fun saveSearchNews(list: List<SearchNews>) = insertSearch(list)

    suspend fun clearTopicNews() = clearTopic()

    suspend fun clearPreferenceNews(preferenceNewType: Int) = cleanPreferenceNews(preferenceNewType)

    suspend fun clearFollowedNews() = clearFollow()

    suspend fun loadOfflineNews() = getOfflineNewsList()

    suspend fun deleteNewsById(newsId: Long) = deleteOfflineNewsByNewsId(newsId)

    /**
     * Each of these four builds the named continuation object with this repository and invokes it
     * at once; whatever that object does with the repository decides the result.
     */
    suspend fun clearOfflineNews() = DeleteOfflineNewsContinuation(this)()

    suspend fun clearTopNews() = ClearTopNewsContinuation(this)()

    suspend fun clearLocal() = ClearLocalNewsContinuation(this)()

    suspend fun followMedia(mediaId: Int, followState: Int) = FollowMediaContinuation(mediaId, followState, this)()

    /**
     * Paged read of headlines; on any error the caller gets an empty ArrayList rather than an
     * exception.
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
        // An explicit headline overrides the parent's own type as the request source; with
        // headline null and parent.type "top", requestSource is "top".
        val requestSource: String = headline ?: parent.type
        // Maps the request source to the type the beans are stored under: "foryou", "top",
        // "hot_word" and "push" become "hot_word", the channel-like sources keep parent.type, and
        // anything else, "favor" included, becomes "headlines".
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
        // Only "favor" and "top" sources take the parent's newsType; every other source derives
        // newsType from the bean itself below.
        val isHeadlineRelated = requestSource != "favor" &&
                requestSource != "top"
        for (bean in beans) {
            // The type is overwritten on the bean object itself, so the caller's list holds the
            // new type and newsType after this call.
            bean.type = newsType
            if (isHeadlineRelated) {
                // bean.type is "local" only when requestSource was "local" and parent.type is
                // "local"; those beans are keyed by the current city code, all others by their
                // mediaId as text, e.g. mediaId 42 gives newsType "42".
                if (bean.type != "local")
                    bean.newsType = bean.mediaId.toString()
                else bean.newsType = CityLocator.getCityCode()
            } else {
                // For "favor" and "top", a parent with newsType null falls back to the bean's
                // mediaId, e.g. parent.newsType null and mediaId 7 give "7".
                val mediaType = parent.newsType ?: bean.mediaId.toString()
                bean.newsType = mediaType
            }
            // A news already stored under this type and newsType keeps its row (and its read
            // state); the network copy comes with id 0 and would be stored as one more row.
            if (db.getSavedNewsDao().findNewsByKey(bean.newsId, bean.type, bean.newsType) == null)
                db.getSavedNewsDao().updateNews(bean)
        }
        // A non-empty searchText also records one SearchNews per bean, linking each newsId and
        // linkUrl to that search text; an empty searchText skips this step.
        if (searchText.isNotEmpty()) {
            db.getLocationDao().insertSearchNews(beans.map {
                SearchNews(it.newsId, searchText, it.linkUrl)
            })
        }
    }

    /**
     * Unpaged form of getHeadlines; any failure returns an empty list.
     */
    suspend fun getHeadlines(): List<HeadlinesNews> {
        return try {
            db.getBookmarkDao().getAllHeadlines()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun unFavor(id: Long, duplicateShow: Int) {
        try {
            // Deletes the row with this id under type "favor"; a failed delete is swallowed, so
            // the caller gets no sign of it.
            db.getSavedNewsDao().deleteByTypeAndIds("favor", listOf(id))
        } catch (throwable: Throwable) {
        }
    }

    suspend fun getHeadlinesCacheNews(): List<News> {
        return try {
            // Returns whatever getAllNewsIds yields, or an empty list when it throws.
            db.getSavedNewsDao().getAllNewsIds()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun updateCommentLikeStatus(newsId: Long, commendId: Long, id: Long, like: Int) {
        val list: List<CommentRecord>
        // Reads the stored record for this news, comment and id; if the read fails the method
        // returns at once and nothing is written.
        try {
            list = db.getHistoryDao().getCommentsByPage(newsId, commendId, id)
        } catch (e: Throwable) {
            return
        }
        try {
            // With no stored record a new one is built with 1 in its fourth field; an existing
            // first match is reused, so its other fields survive.
            val record = if (list.isEmpty()) {
                CommentRecord(newsId, commendId, id, 1, like)
            } else {
                list[0]
            }
            // The like value is set on both paths, so a new record and a reused one are saved with
            // the same like, e.g. like 0 on an existing record replaces its old 1.
            record.like = like
            db.getHistoryDao().insertComment(record)
        } catch (throwable: Throwable) {
        }
    }

    suspend fun getHeadlinesNews(isGetCacheNews: Boolean): List<News> {
        return try {
            // true reads through getAllNewsIds, false through countUnread; both yield the
            // List<News> that is returned, or an empty list on error.
            if (isGetCacheNews) db.getSavedNewsDao().getAllNewsIds()
            else db.getSavedNewsDao().countUnread()
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun updateNewsCommentCount(newsId: Long, commentCount: Int) {
        try {
            // The commentCount is handed to updateLikeStatus together with the newsId; errors are
            // ignored.
            db.getSavedNewsDao().updateLikeStatus(newsId, commentCount)
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Null means either no row for newsId or a failed query.
     */
    suspend fun getHotCommentPushNewsByNewsId(newsId: Long): News? {
        return try {
            val newsDao = db.getSavedNewsDao()
            newsDao.getNewsByNewsId(newsId)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getHotWordRecommendNewsById(newsId: Long): News? {
        // No try here: a database error reaches the caller instead of becoming null.
        val news = db.getSavedNewsDao().getNewsByIdLoad(newsId)
        if (news != null) {
            // The found row's newsId goes to deleteRecord before the news is returned, and only
            // when a row was found.
            db.getSavedNewsDao().deleteRecord(news.newsId)
        }

        return news
    }

    suspend fun updateNewsFullContent(news: News) {
        try {
            // Only these fields are written for the news; fullContent null is stored as an empty
            // string, and the rest of the row is left to the DAO.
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
            // The objType decides which counters go to the database: plain news writes like, share
            // and read counts, Discuss writes its serialized election content, Post writes its
            // serialized user content, and any other objType writes nothing.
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
     * No try: a failing read or delete propagates to the caller.
     */
    suspend fun getHotWordRecommendNews(): News? {
        // Takes the row returned by getLatestNews; null means nothing is stored and nothing is
        // deleted.
        val news = db.getSavedNewsDao().getLatestNews()
        if (news == null) return null
        news.toString()
        // The newsId goes to deleteRecord before the news is returned to the caller.
        db.getSavedNewsDao().deleteRecord(news.newsId)
        return news
    }

    suspend fun updateNoInterested(news: News) {
        try {
            // The news is passed by newsId only; failures are swallowed.
            db.getSavedNewsDao().markAsRead(news.newsId)
        } catch (_: Throwable) {
        }
    }

    // local news
    suspend fun getLocalNews(): List<News> {
        try {
            // Any failure ends in the empty mutable list below.
            return db.getSavedNewsDao().getTopNews()
        } catch (_: Throwable) {
        }
        return mutableListOf()
    }

    suspend fun updateReadTime(first: Long, second: Long) {
        try {
            // first and second are passed unchanged to deleteRange; errors are ignored.
            db.getSavedNewsDao().deleteRange(first, second)
        } catch (_: Throwable) {
        }
    }

    suspend fun getLocalNewsFiltered(isAsc: Boolean) : List<News> {
        try {
            // true returns the "local" rows in reversed order via asReversed, a view over the
            // DAO's list rather than a copy.
            if (isAsc) {
                return db.getSavedNewsDao().queryByType("local").asReversed()
            }
            // false returns the list that deleteOutdated yields.
            return db.getSavedNewsDao().deleteOutdated()
        } catch (_: Throwable) {
        }
        return mutableListOf()
    }

    suspend fun getMediaInfo(mediaId: Int): NewsMedia? {
        try {
            // null on a miss or on any error.
            return db.getNewsCategoryDao().getMediaById(mediaId)
        } catch (_: Throwable) {
        }
        return null
    }

    // Reads media lists from the database by category, by location and by recommendation.
    suspend fun getMediasByCategoryTop(categoryId: Int): List<NewsMedia> {
        try {
            // MMKV decodeInt returns 0 for a missing key, so the language filter is on only when
            // "media_language_filter" was stored as 1.
            var openLanguageFilter = false
            try {
                MMKV.defaultMMKV().decodeInt("media_language_filter").run {
                    if (this == 1) {
                        openLanguageFilter = true
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            // curLang is always the default language constant, not a per-user value.
            var curLang = LanguageManager.DEFAULT_LANGUAGE
            var type = 0
            // A failed read leaves type at 0, which takes the unfiltered-by-country path below.
            try {
                MMKV.defaultMMKV().decodeInt("media_show_filter_type").let {
                    type = it
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Filter types 1 and 2 restrict by country, here the country of Locale.JAPAN ("JP");
            // e.g. type 2 with the language flag 1 calls
            // getTopMediasByCountryAndLanguage(categoryId, "JP", curLang).
            if (type == 1 || type == 2) {
                val userCountry = Locale.JAPAN.country
                if (TextUtils.isEmpty(userCountry).not()) {
                    return db.getNewsCategoryDao().run {
                        if (openLanguageFilter) {
                            getTopMediasByCountryAndLanguage(categoryId, userCountry, curLang)
                        } else {
                            getTopMediasByCountry(categoryId, userCountry)
                        }
                    }
                } else {
                    return db.getNewsCategoryDao().run {
                        if (openLanguageFilter) {
                            getTopMediasByLanguage(categoryId, curLang)
                        } else {
                            getTopMedias(categoryId)
                        }
                    }
                }

            } else {
                // Any other filter type, 0 included, filters by language only when the flag is
                // set, else returns all top media of the category.
                return db.getNewsCategoryDao().run {
                    if (openLanguageFilter) {
                        getTopMediasByLanguage(categoryId, curLang)
                    } else {
                        getTopMedias(categoryId)
                    }
                }
            }
        } catch (e: Throwable) {
            //ignored
        }
        // Reached only after an exception in one of the queries above.
        return ArrayList()
    }

    suspend fun getMediasByCategoryTopFilterLanguage(categoryId: Int): List<NewsMedia> {
        try {
            val curLang = LanguageManager.DEFAULT_LANGUAGE
            // Always filters by the default language, ignoring both MMKV settings.
            return db.getNewsCategoryDao().getTopMediasFilterLanguage(categoryId, curLang)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }


    suspend fun getMediasByLocation(): List<NewsMedia> {
        try {
            // The pair comes from CityLocator via the getLocation extension at the bottom of this
            // file; ctid is its first value and ctid2 its second.
            val p = CityLocator.store.getLocation()
            var ctid = p.first
            val ctid2 = p.second
            // Without a second value no query is made and an empty list is returned.
            if (TextUtils.isEmpty(ctid2)) {
                return arrayListOf()
            }
            // TextUtils.isEmpty is also true for null, so a null first value is sent to the query
            // as "".
            if (TextUtils.isEmpty(ctid)) {
                ctid = ""
            }
            return db.getNewsCategoryDao().getMediasByLocation(ctid, ctid2)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }

    suspend fun getMediasByLocationFilterLanguage(): List<NewsMedia> {
        try {
            // Same location rules as getMediasByLocation, with the default language added as a
            // third filter.
            val p = CityLocator.store.getLocation()
            var ctid = p.first
            val ctid2 = p.second
            if (TextUtils.isEmpty(ctid2)) {
                return arrayListOf()
            }
            if (TextUtils.isEmpty(ctid)) {
                ctid = ""
            }
            val curLang = LanguageManager.DEFAULT_LANGUAGE
            return db.getNewsCategoryDao().getMediasByLocationAndLanguage(ctid, ctid2, curLang)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }

    suspend fun getMediasByRecommend(): List<NewsMedia> {
        try {
            // Same settings read as in getMediasByCategoryTop: language flag on only for stored 1,
            // filter type 0 when missing or unreadable.
            var openLanguageFilter = false
            try {
                MMKV.defaultMMKV().decodeInt("media_language_filter").run {
                    if (this == 1) {
                        openLanguageFilter = true
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            var curLang = LanguageManager.DEFAULT_LANGUAGE
            var type = 0
            try {
                MMKV.defaultMMKV().decodeInt("media_show_filter_type").let {
                    type = it
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Country filtering again uses "JP"; the recommend queries receive the fixed first
            // argument 1.
            if (type == 1 || type == 2) {
                val userCountry = Locale.JAPAN.country
                if (TextUtils.isEmpty(userCountry).not()) {
                    return db.getNewsCategoryDao().run {
                        if (openLanguageFilter) {
                            getRecommendMediasByCountryAndLanguage(1, userCountry, curLang)
                        } else {
                            getRecommendMediasByCountry(1, userCountry)
                        }
                    }
                } else {
                    return db.getNewsCategoryDao().run {
                        if (openLanguageFilter) {
                            getTopMediasByLanguage(language = curLang)
                        } else {
                            getTopMedias()
                        }
                    }
                }

            } else {
                // Types other than 1 and 2 fall back to the top-media queries called with their
                // default arguments instead of a category id.
                return db.getNewsCategoryDao().run {
                    if (openLanguageFilter) {
                        getTopMediasByLanguage(language = curLang)
                    } else {
                        getTopMedias()
                    }
                }
            }
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }

    /**
     * Core lookup behind the newsId aliases near the top; null on a miss or on error.
     */
    suspend fun getNewsByNewsId(newsId: Long) = try {
        db.getSavedNewsDao().getNewsById(newsId)
    }catch (throwable: Throwable){
        null
    }

    suspend fun getNewsById(id: Long) = try {
        // Unlike getNewsByNewsId this goes through getNewsByPosition with the given id.
        db.getSavedNewsDao().getNewsByPosition(id)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getNewsByNewsIdAll(newsId: Long) = try {
        // Returns what updateNewsById yields for this newsId, or null on error.
        db.getSavedNewsDao().updateNewsById(newsId)
    }catch (throwable: Throwable){
       null
    }

    /**
     * The third argument, named filterLanguage here, is passed as the newsType key of
     * findNewsByKey, which is how the three-argument aliases use it.
     */
    suspend fun getNewsByPrecise(id: Long, type: String, filterLanguage: String) = try {
        db.getSavedNewsDao().findNewsByKey(id, type, filterLanguage)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getNormalPushNews(id: Int) = try {
        // The Int id goes to queryByCategoryId; null on error.
        db.getSavedNewsDao().queryByCategoryId(id)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getOfflineNewsByNewsId(newsId: Long) = try {
        // Reads the offline cache table, not the saved-news table.
        db.getOfflineNewsCacheDao().getByNewsId(newsId)
    } catch (e: Throwable) {
        null
    }

    suspend fun getPreferenceSingleNews(type: String, label: List<Long>) = try {
        // The type and label ids are passed to deleteByTypes, whose result is returned; an error
        // gives an empty list.
        db.getSavedNewsDao().deleteByTypes(type, label)
    } catch (e: Throwable) {
        emptyList()
    }

    suspend fun getMediasByRecommendFilterLanguage() = try {
        // Uses LanguageManager.filterRecommendLanguage as the keyword with the fixed second
        // argument 1.
        db.getNewsCategoryDao().getMediaByKeyword(
            LanguageManager.filterRecommendLanguage,
            1
        )
    } catch (e: Throwable) {
        emptyList()
    }

    suspend fun getPreferenceNewsCache(page: Int, filterLanguage: Int): List<PreferenceNews>{
        return try {
            // page and filterLanguage go straight to the preference table's paged query.
            db.getUserPreferenceDao().getPreferenceNewsPage(page, filterLanguage)
        }catch (e: Throwable){
            emptyList()
        }
    }

    suspend fun getOfflineNewsList(): List<News> {
        return try {
            // The list comes from deleteAllNews; an error gives an empty list.
            db.getSavedNewsDao().deleteAllNews()
        }catch (e: Throwable){
            emptyList()
        }
    }

    suspend fun getPreferenceNews(isRegion: Boolean, name: String): List<News> {
        return try {
            // isRegion true matches name through queryByRegion, false through queryByLink.
            if (isRegion){
                db.getSavedNewsDao().queryByRegion(name)
            }else{
                db.getSavedNewsDao().queryByLink(name)
            }
        } catch (e: Throwable){
            emptyList()
        }
    }

    suspend fun addPushNews(pushNewsType: Int, newsList: List<News>): Int {
        return try {
            var unreadCount = 0
            // An empty list returns 0 before any database call.
            if (newsList.isEmpty()) {
                return unreadCount
            }
            newsList.forEach { news ->
                news.newsType = news.mediaId.toString()

                // The push kind becomes the stored type: 1 gives "resident_push", 3 gives
                // "hot_comment_push", and 2 or any other value gives "news_push".
                news.type = when (pushNewsType) {
                    1 -> "resident_push"
                    3 -> "hot_comment_push"
                    else -> "news_push"
                }

                // A news counts as read when queryByCategoryList returns any row for its newsId.
                val isRead =
                    !db.getSavedNewsDao().queryByCategoryList(news.newsId).isNullOrEmpty()
                news.isRead = if (isRead) 1 else 0

                // Only news neither shown nor read adds to the count; e.g. three items where one
                // is already stored and another has pushShown 1 return 1.
                if (news.pushShown == 0 && news.isRead == 0) {
                    unreadCount++
                }

                // Every item is written whether or not it counted as unread.
                db.getSavedNewsDao().updateNews(news)
            }
            unreadCount
        } catch (e: Throwable) {
            // An exception at any item returns 0, even though the items before it were already
            // written.
            0
        }
    }

    suspend fun getPreferences(preferenceNewType: Int): List<PreferenceNews> {
        return try {
            db.getUserPreferenceDao().getPreferenceNewsByCategory(preferenceNewType)
        } catch (e: Throwable) {
            mutableListOf()
        }
    }

    suspend fun cacheMediaSource(mediaSource: List<NewsMedia>) {
        // Failures while caching are ignored
        try {
            // An empty source list returns before any read or write.
            if (mediaSource.isEmpty()) {
                return
            }

            val newsCategoryDao = db.getNewsCategoryDao()
            // Only media already marked followed are compared; a source media that matches no
            // followed one is treated as new and inserted.
            val subscribeMedia = newsCategoryDao.getFollowedMedia()
            val updateMedia = mutableListOf<NewsMedia>()
            val newMedia = mediaSource.toMutableList()

            // Splits the source into media to update (followed ones whose content changed) and
            // media to insert (everything not matched).
            for (oldMedia in subscribeMedia) {
                for (cacheMedia in newMedia) {
                    if (cacheMedia.mediaId == oldMedia.mediaId) {
                        // Matched media are removed from the insert list even when unchanged, so a
                        // followed media is never inserted twice.
                        newMedia.remove(cacheMedia)

                        if (oldMedia.isOriginContentChange(cacheMedia)) {
                            updateMedia += newsCategoryDao.mergeMedia(oldMedia, cacheMedia)
                        }

                        // The break must come straight after remove: continuing the for loop over
                        // the modified ArrayList would throw ConcurrentModificationException.
                        break
                    }
                }
            }

            // Media rows are written first in one transaction, then the news rows that copy media
            // fields are refreshed in a second one.
            db.withTransaction {
                newsCategoryDao.updateAll(updateMedia)
                newsCategoryDao.insertAll(newMedia)
            }

            db.withTransaction {
                db.getSavedNewsDao().updateNewsMedia(updateMedia)
                db.getSavedNewsDao().updateNewsMedia(newMedia)
            }
        } catch (e: Throwable) {
        }
    }

    suspend fun getPushNews(type: String, newsId: Long): News? {
        return try {
            // Looks up by type and newsId together, e.g. type "news_push" as set by addPushNews.
            return db.getSavedNewsDao().getNewsByTypeAndId(type, newsId)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun cleanHeadlinesNews() {
        try {
            // The two calls run in order; if the first throws, the second is skipped and nothing
            // is reported.
            db.getBookmarkDao().deleteStaleHeadlines()
            db.getBookmarkDao().clearHeadlines()
        } catch (e: Throwable) {
        }
    }

    suspend fun getReadNews(): List<News>? {
        return try {
            // Null, not an empty list, signals a failed query here.
            db.getSavedNewsDao().getUnpushedNews()
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun cleanPreferenceNews(preferenceNewType: Int) {
        try {
            // Deletes by preference type first, then runs clearPreferenceNews; a failure in the
            // first skips the second.
            db.getUserPreferenceDao().deletePreferenceNews(preferenceNewType)
            db.getUserPreferenceDao().clearPreferenceNews()
        } catch (e: Throwable) {
        }
    }

    // Reads, clears and recommends news through the local news database.
    suspend fun getReadNewsLast(): List<Long>? {
        return try {
            // Null on error, so callers can tell a failure from an empty id list.
            db.getSavedNewsDao().getAllNewsIdsList()
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun clearContinueReadNews(newPara: ContinueNewsParameter) {
        try {
            // Post conditions key the stored requests by cityName; every other condition keys them
            // by newsSaveType.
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
            // Only Exception is caught here, so an Error still propagates.
            e.printStackTrace()
        }

    }

    suspend fun getRecommendNew(
        news: News,
        fetchDataType: String?,
        channelName: String
    ): List<News> {
        // An explicit fetchDataType overrides the news's own type when choosing the query.
        val type = fetchDataType ?: news.type
        // No try around this when: a database error reaches the caller; types not listed fall
        // through to queryByChannel.
        val recommendNews = when (type) {
            "preference" -> {
                db.getSavedNewsDao()
                    .queryFavoritesByType(
                        newsType = news.type,
                        excludedNewsId = news.newsId
                    )
            }

            "follow" -> {
                // The followed-media ids and the news query run in one transaction so both see the
                // same follow state.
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
                // The four feed types share one query keyed only by the current newsId.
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
                // Search results are matched by the channelName argument, not by the news's own
                // fields.
                db.getSavedNewsDao()
                    .queryByTypeSince(
                        newsType = channelName,
                        newsId = news.newsId
                    )
            }

            "topic" -> {
                // The topic id comes from MMKV; a missing key or a read error gives "".
                val topicId = try {
                    MMKV.defaultMMKV().decodeString("key_topic_id").orEmpty()
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                db.getSavedNewsDao().queryByKey(news.newsId, topicId)
            }

            "local" -> {
                // Local news passes both the type and the newsType (for local news the city code
                // set in saveNetworkRecommendNews).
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
                db.getSavedNewsDao()
                    .queryByChannel(newsId = news.newsId)
            }
        }
        recommendNews.size
        return recommendNews
    }


    suspend fun clearFollow() {
        try {
            // Two steps in order; a failure in the first skips the second, and both failures are
            // ignored.
            db.getMediaDao().deleteStaleFollowNews()
            db.getMediaDao().clearFollowNews()
        } catch (e: Throwable) {
        }
    }

    suspend fun getResidentNews(id: Int): List<News>? {
        return try {
            // Null on error, an empty or filled list otherwise.
            db.getSavedNewsDao().queryPage(id)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun clearSearch() {
        try {
            // Clears the search table that saveNetworkRecommendNews and insertSearch fill.
            db.getLocationDao().clearSearchNews()
        } catch (e: Throwable) {
        }
    }

    suspend fun getTtsPlayNews(id: Long): News? {
        return try {
            // Null on a miss or on error.
            db.getSavedNewsDao().findNewsById(id)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun clearTopic() {
        try {
            // Runs clearTopicNews, then fetchTopicNews; a failure in the first skips the second.
            db.getTagDao().clearTopicNews()
            db.getTagDao().fetchTopicNews()
        } catch (e: Throwable) {
        }
    }

    suspend fun insertCityNews(c: List<CityNews>) {
        try {
            // Write failures are swallowed, so a failed insert looks like success.
            db.getFavoriteDao().insertCityNews(c)
        } catch (e: Throwable) {

        }
    }

    suspend fun insertHeadlinesNews(c: List<HeadlinesNews>) {
        try {
            db.getBookmarkDao().insertHeadlines(c)
        } catch (e: Throwable) {

        }

    }

    suspend fun getCityNews(favoriteMedia: String, tag: List<Long>): List<News> {
        return try {
            // favoriteMedia and the tag ids are passed to deleteByIdsAndType, whose list is
            // returned.
            db.getSavedNewsDao().deleteByIdsAndType(favoriteMedia, tag)
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun getCityNewsCache(favoriteMedia: String, tag: Int): List<CityNews> {
        return try {
            // Paged read of the city table, with tag used as the page argument.
            db.getFavoriteDao().getCityNewsByPage(favoriteMedia, tag)
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun getCityNews2(city: String, pageText: Boolean): List<News> {
        return try {
            // pageText true reads through findCityNews, false through deleteByLink; both with the
            // same city string.
            if (pageText) {
                db.getSavedNewsDao().findCityNews(city)
            } else {
                db.getSavedNewsDao().deleteByLink(city)
            }
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    suspend fun deleteOfflineNewsByNewsId(id: Long) {
        try {
            // Removes from the offline cache table; errors ignored.
            db.getOfflineNewsCacheDao().deleteByNewsId(id)
        } catch (e: Throwable) {
        }
    }

    suspend fun insertFollowNews(data: List<FollowNews>) {
        try {
            db.getMediaDao().insertFollowNews(data)
        } catch (e: Throwable) {

        }
    }

    suspend fun insertForyouNews(d: List<ForyouNews>) {
        try {
            db.getChannelDao().insertForyouNews(d)
        } catch (e: Throwable) {

        }
    }

    suspend fun insertContinueNewsRecord(r: List<DetailNewsReqRecord>) {
        try {
            // Only Exception is caught for this insert.
            db.getSearchDao().insertDetailRequests(r)
        } catch (e: Exception) {
        }
    }

    suspend fun getContinueReadNewsDetailSelf(parameter: ContinueNewsParameter): List<News> {
        val result = mutableListOf<News>()
        try {
            // The condition type picks the DAO: election conditions read the draft table, the rest
            // the saved-news table, and unknown types fall to getDefaultNewsList.
            when (parameter.conditionType) {
                "election_candidate" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "preference" -> {
                    result.addAll(
                        db.getSavedNewsDao().getPreferenceNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "follow" -> {
                    // The followed ids and the follow-news query run in one transaction, so the
                    // ids match the rows queried.
                    db.withTransaction {
                        val followList = db.getNewsCategoryDao().getAllFollowedMedia()
                        val followIds = arrayListOf<Int>()
                        followList.forEach {
                            followIds.add(it.mediaId)
                        }
                        result.addAll(
                            db.getSavedNewsDao().getFollowNewsByMedia(
                                parameter.currentNewsId,
                                parameter.newsSaveType,
                                followIds
                            )
                        )
                    }
                }
                "election_schedule_detail" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "election_candidate_detail" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "headlines" -> {
                    result.addAll(
                        db.getSavedNewsDao().getHeadlinesNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "city", "type_election_discuss", "type_post" -> {
                    // City, election-discuss and post conditions share the city query, keyed
                    // additionally by cityName.
                    result.addAll(
                        db.getSavedNewsDao().getCityNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType,
                            parameter.cityName
                        )
                    )
                }
                "local" -> {
                    result.addAll(
                        db.getSavedNewsDao().getLocalNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "election_schedule" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                else -> {
                    result.addAll(
                        db.getSavedNewsDao().getDefaultNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Each branch adds in one call, so after an exception the list is normally still
            // empty.
            e.printStackTrace()
        }
        return result
    }

    suspend fun getContinueReadNewsDetailSecond(parameter: ContinueNewsParameter): List<News> {
        val result = mutableListOf<News>()
        try {
            // The request is recorded first; its returned id is then passed to every detail query
            // below.
            val requestId = db.getSearchDao().insertDetailRequest(
                parameter.currentNewsId,
                parameter.fromNewsId,
                parameter.newsSaveType
            )
            // A null request id skips all queries and returns an empty list.
            if (requestId != null) {
                when (parameter.conditionType) {
                    "election_candidate" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "preference" -> {
                        result.addAll(
                            db.getSavedNewsDao().getPreferenceNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "election_schedule_detail" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "election_candidate_detail" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "headlines" -> {
                        result.addAll(
                            db.getSavedNewsDao().getHeadlinesNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "follow" -> {
                        db.withTransaction {
                                val followList = db.getNewsCategoryDao().getAllFollowedMedia()
                                val followIds = arrayListOf<Int>()
                                followList.forEach {
                                    followIds.add(it.mediaId)
                                }
                                result.addAll(
                                    db.getSavedNewsDao().getFollowNewsDetailByMedia(
                                        parameter.fromNewsId,
                                        parameter.newsSaveType,
                                        requestId,
                                        followIds
                                    )
                                )
                        }
                    }
                    "local" -> {
                        // For local, only this DAO call is made; nothing is added to result, so
                        // local returns an empty list.
                        db.getSavedNewsDao().updateLocalNewsDetail(
                            parameter.fromNewsId,
                            parameter.newsSaveType,
                            requestId
                        )
                    }
                    "election_schedule" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "type_post" -> {
                        // Posts get no follow-up list here
                    }
                    else -> {
                        // The default detail query takes no newsSaveType, only fromNewsId and the
                        // request id.
                        result.addAll(db.getSavedNewsDao().getDefaultNewsDetail(parameter.fromNewsId, requestId))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    suspend fun insertPreferenceNews(list: List<PreferenceNews>) {
        // runCatching swallows any failure of this insert, like the try blocks elsewhere.
        runCatching {
            db.getUserPreferenceDao().insertPreferenceNews(list)
        }
    }

    suspend fun insertLocalNews(list: List<LocalNews>) {
        runCatching {
            db.getOfflineNewsDao().insertLocalNews(list)
        }
    }

    
    /**
     * Core of getMedias and getFollowedMediaList; empty list on error.
     */
    suspend fun getFollowedMedia(): List<NewsMedia> = try {
        db.getNewsCategoryDao().getAllFollowedMedia()
    } catch (e: Throwable) { ArrayList<NewsMedia>() }


    /**
     * Writes go through updateTopicNews; failures ignored.
     */
    suspend fun insertTopicNews(topicNews: List<TopicNews>) { try { db.getTagDao().updateTopicNews(topicNews) } catch (e: Throwable) {} }

    /**
     * Top news are written through the comment DAO's updateTopNews.
     */
    suspend fun insertTopNews(topNews: List<TopNews>) { try { db.getCommentDao().updateTopNews(topNews) } catch (e: Throwable) {} }

    /**
     * Returns the favorites list, or empty on error.
     */
    suspend fun getFollowNews(): List<News> = try {
        db.getSavedNewsDao().getFavorites()
    } catch (e: Throwable) { ArrayList<News>() }

    /**
     * Sets push-shown to 1 for this newsId; errors ignored.
     */
    suspend fun markNewsPushShow(newsId: Long) { try { db.getSavedNewsDao().updatePushShown(newsId, 1) } catch (e: Throwable) {} }
    suspend fun markNewsPushUnShow(newsId: Long) { try { db.getSavedNewsDao().deleteByNewsIdPending(newsId) } catch (e: Throwable) {} }
    suspend fun getFollowCacheNews(): List<News> = try { db.getSavedNewsDao().getPendingSync() } catch (e: Throwable) { ArrayList<News>() }
    /**
     * The only read here that reports its failure, under the tag "getNewsByNewsId", before
     * returning null.
     */
    suspend fun getFirstTopNews(): News? = try { db.getSavedNewsDao().getLastNews() } catch (e: Throwable) { ErrorReporter.report("getNewsByNewsId", e); null }
    suspend fun insertUpdateNews(news: News) { try { db.getSavedNewsDao().updateNews(news) } catch (e: Throwable) {} }
    /**
     * One news is picked from the given ids, or null on a miss or error.
     */
    suspend fun getFirstHeadlines(newsIdList: List<Long>): News? = try { db.getSavedNewsDao().getNewsByIds(newsIdList) } catch (e: Throwable) { null }
    /** The newest headline not among [playedNewsIds] (the player's next article); null also on an error. */
    suspend fun fetchNextNews(playedNewsIds: List<Long>): News? = try { db.getSavedNewsDao().queryNextByType("headlines", playedNewsIds) } catch (e: Throwable) { null }

    // insert
    suspend fun insertSearch(americanNews: List<SearchNews>) { try { db.getLocationDao().insertSearchNews(americanNews) } catch (e: Throwable) {} }

    // Database-backed news operations: reading and marking news state,
    // recording push news, and refreshing or resetting the news tables.
    suspend fun getFollowedMediaByTime(): List<NewsMedia> =
        try {
            // Returns every media from getAllMedia, empty on error.
            db.getNewsCategoryDao().getAllMedia()
        } catch (ignore: Throwable) {
            ArrayList()
        }

    suspend fun markReadNews(id: Long) {
        try {
            // Target of markNewsPlayed; the id goes to removeById.
            db.getSavedNewsDao().removeById(id)
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouCacheNews(): List<News> =
        try {
            // getNewsCount's list is returned, empty on error.
            db.getSavedNewsDao().getNewsCount()
        } catch (ignore: Throwable) {
            ArrayList<News>()
        }

    suspend fun markUnReadNews() {
        try {
            // No argument: clearCache acts on the whole table.
            db.getSavedNewsDao().clearCache()
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouHotCommentNews(id: Long): News? =
        try {
            // Returns what markDeleted yields for this id, null on error.
            db.getSavedNewsDao().markDeleted(id)
        } catch (ignore: Throwable) {
            null
        }

    suspend fun recordPushNew(news: News) {
        try {
            // The record stores newsId, type, the current time in milliseconds and the fixed value
            // 1.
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
            // Failures are printed, not rethrown.
            ignore.printStackTrace()
        }
    }

    suspend fun getForyouNews(loadMax: Int): List<ForyouNews> =
        try {
            // loadMax is handed to getForyouPage as its argument.
            db.getChannelDao().getForyouPage(loadMax)
        } catch (ignore: Throwable) {
            ArrayList<ForyouNews>()
        }

    suspend fun refreshNewsTable() {
        try {
            // One DAO call over the news table; errors ignored.
            db.getSavedNewsDao().refreshAll()
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getForyouNews(
        isHot: Boolean
    ): List<News> =
        try {
            // true reads through getNewsCount, false through clearFavorites.
            if (isHot) {
                db.getSavedNewsDao().getNewsCount()
            } else {
                db.getSavedNewsDao().clearFavorites()
            }
        } catch (ignore: Throwable) {
            ArrayList<News>()
        }

    /**
     * The follow list pulled from the server: every media in it is stored as followed. Failures
     * are ignored like the other cache writes.
     */
    suspend fun updateFollowInfo(medias: List<NewsMedia>) {
        try {
            // Sets follow on the caller's own objects, so the passed list also holds follow 1
            // afterwards.
            medias.forEach { it.follow = 1 }
            // The list is spread into the vararg parameter of insertOrUpdateMedia.
            db.getNewsCategoryDao().insertOrUpdateMedia(*medias.toTypedArray())
        } catch (ignore: Throwable) {
        }
    }

    suspend fun resetFollowInfo() {
        try {
            // Clears through clearMedia; errors ignored.
            db.getNewsCategoryDao().clearMedia()
        } catch (ignore: Throwable) {
        }
    }

    suspend fun getHasMediasTopCategory(): List<Int> {
        return try {
            // An unreadable stored filter type counts as 0
            val filterType = try {
                MMKV.defaultMMKV()!!.decodeInt("media_show_filter_type")
            } catch (e: Exception) {
                e.toString()
                0
            }
            // Types 1 and 2 filter followed ids by country "JP"; 3, 0 and any other value return
            // the unfiltered id list.
            when (filterType) {
                1, 2 -> {
                    val localCountry = Locale.JAPAN.country
                    if (!TextUtils.isEmpty(localCountry)) {
                        db.getNewsCategoryDao().getFollowedMediaIds(localCountry)
                    } else {
                        db.getNewsCategoryDao().getFollowedMediaIdList()
                    }
                }
                3 -> {
                    db.getNewsCategoryDao().getFollowedMediaIdList()
                }
                else -> {
                    db.getNewsCategoryDao().getFollowedMediaIdList()
                }
            }
        } catch (e: Throwable) {
            arrayListOf()
        }
    }

    suspend fun resetOfflineNewsSequence() {
        try {
            // Clears the offline cache table; errors ignored.
            db.getOfflineNewsCacheDao().clearAll()
        } catch (e: Throwable) {
            // Failures are ignored
        }
    }

    suspend fun getContinueReadNewsLocalFirst(news: News, parameter: ContinueNewsParameter): List<News> {
        // Stays empty unless a branch assigns a result, so unknown failures and empty branches
        // return an empty list.
        var saveNewsList: List<News> = mutableListOf()
        try {

            when (parameter.conditionType) {
                "local" -> {

                    db.withTransaction {
                        // A category id is looked up for the current news first; null or 0 means
                        // no position is known and no list is read.
                        val newsCategoryId = db.getOfflineNewsDao()
                            .countLocalNews(news.newsId)

                        if (newsCategoryId != null && newsCategoryId != 0L) {

                            saveNewsList =
                                db.getSavedNewsDao().getLocalNewsById(
                                    parameter.newsSaveType,
                                    newsCategoryId
                                )

                        }
                    }
                }

                "city" -> {

                    db.withTransaction {
                        // The city lookup uses both the newsId and the cityName.
                        val newsCategoryId = db.getFavoriteDao()
                            .countCityNews(news.newsId, parameter.cityName)

                        if (newsCategoryId != null && newsCategoryId != 0L) {

                            saveNewsList =
                                db.getSavedNewsDao().getCityNewsByName(
                                    parameter.newsSaveType,
                                    parameter.cityName,
                                    newsCategoryId
                                )

                        }
                    }
                }
                "follow" -> {

                    // Follow continues by publish time over the followed media ids, read in the
                    // same transaction.
                    db.withTransaction {
                        val mediaList = db.getNewsCategoryDao().getAllFollowedMedia()
                        val mediaIdList = mediaList.map { it.mediaId }

                        saveNewsList =
                            db.getSavedNewsDao().getFollowNewsByTime(parameter.newsSaveType,
                                news.publishTime,mediaIdList)
                    }
                }
                "preference" -> {

                    // Preference and headlines continue from the news's publishTime without an id
                    // lookup.
                    saveNewsList =
                        db.getSavedNewsDao().getPreferenceNews(parameter.newsSaveType,
                            news.publishTime)
                }
                "headlines" -> {
                    saveNewsList =
                        db.getSavedNewsDao().getHeadlinesNewsByTime(parameter.newsSaveType,
                            news.publishTime)
                }
                "type_post" -> {
                }
                "election_schedule" -> {

                    // Election branches look up a category id in the draft table for their own
                    // election type, then read that category.
                    db.withTransaction {

                        val catId = db.getDraftDao().countNewsSince(
                            news.newsId, ElectionNewType.SCHEDULE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.getDraftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SCHEDULE.value
                                )
                        }
                    }
                }
                "type_election_discuss" -> {
                }
                "election_candidate" -> {


                    db.withTransaction {

                        val catId = db.getDraftDao().countNewsByCategory(
                            news.newsId, ElectionNewType.SUMMARY_CANDIDATE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.getDraftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SUMMARY_CANDIDATE.value
                                )
                        }
                    }
                }
                "election_candidate_detail" -> {


                    db.withTransaction {

                        val catId = db.getDraftDao().countNewsByCategory(
                            news.newsId, ElectionNewType.SINGLE_CANDIDATE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.getDraftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SINGLE_CANDIDATE.value
                                )
                        }
                    }
                }
                "election_schedule_detail" -> {


                    db.withTransaction {

                        val catId = db.getDraftDao().countNewsSince(
                            news.newsId, ElectionNewType.SCHEDULE_DETAIL.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.getDraftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SCHEDULE_DETAIL.value
                                )
                        }
                    }
                }
                // Any other condition type continues with "for you" news
                else -> {

                    // The fallback uses the for-you table's id for this news and reads from it
                    // when it is non-null and non-zero.
                    db.withTransaction {

                        val id = db.getChannelDao().countForyouNews(news.newsId)
                        if (id != null && id != 0L) {

                            saveNewsList =
                                db.getSavedNewsDao().getForyouNewsById(
                                    id
                                )
                        }
                    }
                }
            }


        } catch (e: Exception) {
            // Only Exception is caught; the list assigned before the failure, if any, is still
            // returned.
            e.printStackTrace()
        }

        return saveNewsList
    }
}

/**
 * Extension on CityLocator's companion that returns getCityNameAndState(); its first and second
 * values are used as ctid and ctid2 in the location queries.
 */
private fun CityLocator.Companion.getLocation() = getCityNameAndState()

/**
 * Gives the city code that saveNetworkRecommendNews stores as newsType for local news, taken from
 * getCityServiceId().
 */
private fun CityLocator.Companion.getCityCode() = getCityServiceId()

package app.news.repository

import app.db.dao.DetailNewsReqDao
import app.db.dao.NewsMediaDao
import app.language.LanguageManager
import com.telrenia.android.localnews.db.NewsDao
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia

// The names NewsRepository calls on its DAOs, each pointed at the DAO method that runs that query.

internal val News.realPostContent get() = getRealPostContent()

internal val News.realElectionContent get() = getRealElectionContent()

internal val LanguageManager.filterRecommendLanguage: String get() = currentLanguage

// Tab caches and fresh lists
internal suspend fun NewsDao.getAllNewsIds() = queryHeadlinesTab()
internal suspend fun NewsDao.countUnread() = queryByType("headlines")
internal suspend fun NewsDao.getNewsCount() = queryForyouTab()
internal suspend fun NewsDao.clearFavorites() = queryByType("foryou")
internal suspend fun NewsDao.getPendingSync() = queryFollowTab()
internal suspend fun NewsDao.getFavorites() = queryByType("follow")
internal suspend fun NewsDao.getTopNews() = queryLocalTab()
internal suspend fun NewsDao.deleteOutdated() = queryByType("local")
internal suspend fun NewsDao.deleteAllNews() = queryOfflineTab()
internal suspend fun NewsDao.getLastNews() = queryTopTab().firstOrNull()
internal suspend fun NewsDao.findCityNews(city: String) = queryByNewsType(city)
internal suspend fun NewsDao.deleteByLink(city: String) = queryCityTab(city)
internal suspend fun NewsDao.queryByRegion(name: String) = queryPreferenceTab(name)
internal suspend fun NewsDao.queryByLink(name: String) = queryByNewsType(name)
internal suspend fun NewsDao.getUnpushedNews() = queryReadHistory()
// getReadNewsLast: the news read so far (related and pop-up recommendations leave them out), not every stored row
internal suspend fun NewsDao.getAllNewsIdsList() = queryReadHistory().map { it.newsId }
internal fun NewsDao.queryPage(limit: Int) = queryPage(Long.MAX_VALUE, "resident_push", limit.toLong())
internal fun NewsDao.queryByCategoryId(limit: Int) = queryPage(Long.MAX_VALUE, "news_push", limit.toLong())

// Single rows
internal suspend fun NewsDao.getNewsByNewsId(newsId: Long) = queryByTypeAndNewsId("hot_comment_push", newsId)
internal suspend fun NewsDao.markDeleted(newsId: Long) = queryByTypeAndNewsId("foryou", newsId)
internal suspend fun NewsDao.getNewsByIdLoad(newsId: Long) = queryByTypeAndNewsId("pop_recommend", newsId)
internal suspend fun NewsDao.getLatestNews() = queryByType("pop_recommend").firstOrNull()
internal suspend fun NewsDao.deleteRecord(newsId: Long) = deleteByTypeAndIds("pop_recommend", listOf(newsId))
internal suspend fun NewsDao.getNewsById(newsId: Long) = queryNewsByNewsId(newsId)
internal suspend fun NewsDao.findNewsById(newsId: Long) = queryNewsByNewsId(newsId)
internal suspend fun NewsDao.getNewsByPosition(id: Long) = queryNewsById(id)
internal suspend fun NewsDao.updateNewsById(newsId: Long) = queryAllByNewsId(newsId)
internal suspend fun NewsDao.findNewsByKey(newsId: Long, type: String, newsType: String) =
    queryByNewsIdAndTypes(newsId, type, newsType)
internal suspend fun NewsDao.getNewsByTypeAndId(type: String, newsId: Long) = queryByTypeAndNewsId(type, newsId)
internal suspend fun NewsDao.getNewsByIds(newsIds: List<Long>) = queryFirstByNewsIds(newsIds)
internal suspend fun NewsDao.queryByCategoryList(newsId: Long) = listOfNotNull(queryReadNews(newsId))
internal suspend fun NewsDao.deleteByTypes(type: String, newsIds: List<Long>) = queryByTypeAndNewsIds(type, newsIds)
internal suspend fun NewsDao.deleteByIdsAndType(city: String, newsIds: List<Long>) =
    queryByNewsIds(newsIds.toLongArray()).filter { it.newsType == city }

// Writes
internal suspend fun NewsDao.updateLikeStatus(newsId: Long, commentCount: Int) = updateCommentCount(newsId, commentCount)
internal suspend fun NewsDao.deleteRange(newsId: Long, lastReadTime: Long) = updateLastReadTime(newsId, lastReadTime)
internal suspend fun NewsDao.markAsRead(newsId: Long) = markRead(newsId)
internal suspend fun NewsDao.removeById(newsId: Long) = markRead(newsId)
internal suspend fun NewsDao.clearCache() = clearReadState()
internal suspend fun NewsDao.refreshAll() = deleteOldNews()
internal suspend fun NewsDao.deleteByNewsIdPending(newsId: Long) = updatePushShown(newsId, 0)
internal suspend fun NewsDao.updateNewsFields(
    newsId: Long, fullContent: String, mediaHomeUrl: String, mediaName: String, mediaIconUrl: String, followed: Int
) = updateFullContentAndMedia(newsId, fullContent, mediaHomeUrl, mediaName, mediaIconUrl, followed)
internal suspend fun NewsDao.updateCounts(newsId: Long, likeCount: Int, isLiked: Int, shareCount: Int, readCount: Int) =
    updateLikeShareRead(newsId, likeCount, isLiked, shareCount, readCount)
internal suspend fun NewsDao.updatePushShown(newsId: Long, elecContent: String, isLiked: Int) =
    updateElectionContent(newsId, elecContent, isLiked)
internal suspend fun NewsDao.updateReadStatus(newsId: Long, postContent: String, isLiked: Int) =
    updateUserContent(newsId, postContent, isLiked)
internal suspend fun NewsDao.updateNewsMedia(mediaList: List<NewsMedia>) {
    for (media in mediaList) updateMediaInfo(media.mediaId, media.mediaName, media.iconUrl, media.homeUrl)
}

// Recommendations after a news, as saveNetworkRecommendNews stored them
internal suspend fun NewsDao.queryFavoritesByType(newsType: String, excludedNewsId: Long) = queryRecommend(newsType, excludedNewsId)
internal suspend fun NewsDao.queryFiltered(type: String, mediaIds: List<Int>, newsId: Long) =
    queryRecommend(type, newsId).filter { it.mediaId in mediaIds }
internal suspend fun NewsDao.queryByNewsIdSince(newsId: Long) = queryRecommend("hot_word", newsId)
internal suspend fun NewsDao.queryPageSince(mediaId: Int, lastReadNewsId: Long) =
    queryRecommend("media", lastReadNewsId).filter { it.mediaId == mediaId }
internal suspend fun NewsDao.queryByTypeSince(newsType: String, newsId: Long) = queryRecommendBySearch(newsType, newsId)
internal suspend fun NewsDao.queryByKey(newsId: Long, topicId: String) =
    queryRecommend("topic", newsId).filter { it.topicId == topicId }
internal suspend fun NewsDao.queryByLocalAndType(newsTypeA: String, newsTypeB: String, lastReadNewsId: Long) =
    queryRecommend(newsTypeA, lastReadNewsId).filter { it.newsType == newsTypeB }
internal suspend fun NewsDao.queryRelated(newsId: Long) = queryRecommend("weather", newsId)
internal suspend fun NewsDao.queryByChannel(newsId: Long) = queryRecommend("headlines", newsId)

// Continue reading
internal suspend fun NewsDao.getFollowNewsByTime(type: String, time: Long, mediaIds: List<Int>) =
    queryByTypeBefore(type, time).filter { it.mediaId in mediaIds }
internal suspend fun NewsDao.getPreferenceNews(type: String, time: Long) = queryByTypeBefore(type, time)
internal suspend fun NewsDao.getHeadlinesNewsByTime(type: String, time: Long) = queryByTypeBefore(type, time)
internal suspend fun NewsDao.getPreferenceNewsList(newsId: Long, type: String) = queryDetailNews(newsId, type, type, 0)
internal suspend fun NewsDao.getHeadlinesNewsList(newsId: Long, type: String) = queryDetailNews(newsId, type, type, 0)
internal suspend fun NewsDao.getLocalNewsList(newsId: Long, type: String) = queryDetailNews(newsId, type, type, 0)
internal suspend fun NewsDao.getDefaultNewsList(newsId: Long, type: String) = queryDetailNews(newsId, type, type, 0)
internal suspend fun NewsDao.getCityNewsList(newsId: Long, type: String, cityName: String) =
    queryDetailNews(newsId, cityName, type, 0)
internal suspend fun NewsDao.getFollowNewsByMedia(newsId: Long, type: String, mediaIds: List<Int>) =
    queryDetailNews(newsId, type, type, 0).filter { it.mediaId in mediaIds }
internal suspend fun NewsDao.getPreferenceNewsDetail(newsId: Long, type: String, afterId: Long) =
    queryDetailNews(newsId, type, type, afterId)
internal suspend fun NewsDao.getHeadlinesNewsDetail(newsId: Long, type: String, afterId: Long) =
    queryDetailNews(newsId, type, type, afterId)
internal suspend fun NewsDao.getFollowNewsDetailByMedia(newsId: Long, type: String, afterId: Long, mediaIds: List<Int>) =
    queryDetailNews(newsId, type, type, afterId).filter { it.mediaId in mediaIds }
internal suspend fun NewsDao.updateLocalNewsDetail(newsId: Long, type: String, afterId: Long) {
    queryDetailNews(newsId, type, type, afterId)
}
internal suspend fun NewsDao.getDefaultNewsDetail(newsId: Long, afterId: Long) = queryDetailNewsAnyType(newsId, afterId)

// Media lists: "Top" reads by category_top_id, "Recommend" by the recommend flag
internal suspend fun NewsMediaDao.getTopMedias(categoryId: Int = 1) = getMediaListByCategory(categoryId)
internal suspend fun NewsMediaDao.getTopMediasByLanguage(categoryId: Int = 1, language: String) = getMediaByPage(categoryId, language)
internal suspend fun NewsMediaDao.getTopMediasByCountry(categoryId: Int, country: String) = getMediaByTypeAndLanguage(categoryId, country)
internal suspend fun NewsMediaDao.getTopMediasByCountryAndLanguage(categoryId: Int, country: String, language: String) =
    getMediaPageByCategoryRegion(categoryId, country, language)
internal suspend fun NewsMediaDao.getTopMediasFilterLanguage(categoryId: Int, language: String) =
    getMediaPageByKeyword(categoryId, language)
internal suspend fun NewsMediaDao.getRecommendMediasByCountry(recommend: Int, country: String) = getMediaByCategory(recommend, country)
internal suspend fun NewsMediaDao.getRecommendMediasByCountryAndLanguage(recommend: Int, country: String, language: String) =
    getMediaByCategoryAndRegion(recommend, country, language)
internal suspend fun NewsMediaDao.getMediasByLocation(city: String, province: String) = getMediaByLanguage(city, province)
internal suspend fun NewsMediaDao.getMediasByLocationAndLanguage(city: String, province: String, language: String) =
    getMediaByNameAndRegion(city, province, language)
internal suspend fun NewsMediaDao.updateAll(mediaList: List<NewsMedia>) = insertOrUpdateMedia(*mediaList.toTypedArray())
internal suspend fun NewsMediaDao.insertAll(mediaList: List<NewsMedia>) = insertOrUpdateMedia(*mediaList.toTypedArray())

internal suspend fun DetailNewsReqDao.deleteDetailRequests(newsId: Long, channelType: String) = deleteDetailRequests(newsId, channelType)

// Names the repository's continuation pieces use
internal suspend fun NewsDao.updateContent(mediaId: Int, mediaName: String, mediaIconUrl: String, mediaHomeUrl: String) =
    updateMediaInfo(mediaId, mediaName, mediaIconUrl, mediaHomeUrl)
internal suspend fun NewsDao.updateStatus(mediaId: Int, followed: Int) = updateFollowedByMedia(mediaId, followed)
internal suspend fun NewsDao.deleteExpired() = deleteByType("offline")
internal suspend fun NewsDao.queryByCondition(newsId: Long, type: String, afterId: Long?, mediaIds: List<Int>) =
    queryDetailNews(newsId, type, type, afterId ?: 0).filter { it.mediaId in mediaIds }
internal suspend fun NewsDao.deleteById(mediaId: Int) = deleteByMediaId(mediaId)
internal fun NewsDao.getAllNewsList() = queryAllArray().asList()

package app.home

import app.db.dao.NewsMediaDao
import app.location.CityLocator
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.db.NewsDao
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.FollowNews
import com.telrenia.android.localnews.model.HeadlinesNews
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The names the home feed's loaders call on the repository, its database and its DAOs, each
// pointed at the repository member or DAO query that does that work.

// For You
internal suspend fun NewsRepository.fetchForyouNews() = getForyouCacheNews()

// Headlines: compare the first page with the stored ids, replace them, read the tab back.
internal suspend fun NewsRepository.fetchCachedHeadlines(limit: Int) = getHeadlines(limit)
internal suspend fun NewsRepository.saveHeadlines() = cleanHeadlinesNews()
internal suspend fun NewsRepository.saveLocalHeadlines(list: List<HeadlinesNews>) = insertHeadlinesNews(list)
internal suspend fun NewsRepository.fetchLocalHeadlines() = getHeadlines()
internal suspend fun NewsRepository.fetchHeadlinesList(isFirstPage: Boolean) = getHeadlinesNews(isFirstPage)

// Follow feed
internal suspend fun NewsRepository.saveFollowedNewsList(list: List<FollowNews>) = insertFollowNews(list)
internal suspend fun NewsRepository.loadFollowedNews() = getFollowCacheNews()
internal suspend fun NewsRepository.getFollowingMedias() = getFollowedMedia()

// Category (preference) feed: the stored rows of one category, or the first stored rows.
internal suspend fun NewsRepository.getPreferenceNews(categoryId: Int, limit: Int) =
    getPreferenceNewsCache(categoryId, limit)
internal suspend fun NewsRepository.getPreferenceNews(limit: Int) = getPreferences(limit)

// City and local feeds
internal suspend fun NewsRepository.getCityNews(cityId: String, limit: Int) = getCityNewsCache(cityId, limit)
internal suspend fun NewsRepository.getNewsByIds(newsType: String, newsIds: List<Long>) = getCityNews(newsType, newsIds)
internal suspend fun NewsRepository.getCityNews(isInit: Boolean) =
    getCityNews2(CityLocator.getCityName(), isInit)
internal suspend fun NewsRepository.getCityNewsById(cityId: String, cityName: String, isInit: Boolean) =
    getCityNews2(cityName, isInit)
internal suspend fun NewsRepository.fetchLocalNews() = getLocalNews()
internal suspend fun NewsRepository.refreshLocalNews(isAsc: Boolean) = getLocalNewsFiltered(isAsc)
internal suspend fun NewsRepository.getLocalNews(isAsc: Boolean) = getLocalNewsFiltered(isAsc)

// Pop-up and hot-word recommendations: the latest stored one, taken off the list.
internal suspend fun NewsRepository.getRecommendNews() = getHotWordRecommendNews()

// Article detail (notices): the stored copy, and storing a fetched one with its content.
suspend fun NewsRepository.getNewsDetail(newsId: Long) = getNewsByNewsId(newsId)
suspend fun NewsRepository.getNewsInfo(newsId: Long) = getNewsByNewsId(newsId)
suspend fun NewsRepository.saveNewsContent(news: com.telrenia.android.localnews.model.News) = saveNews(news)

// Database and DAOs
internal fun NewsDb.mediaDao() = getNewsCategoryDao()
internal fun NewsDb.topicNewsDao() = getTagDao()
internal fun NewsMediaDao.getRecommendMedia() = observeAllMedia()
internal suspend fun app.db.dao.TopicNewsSource.getAllTopicNews() = getTopicNews().orEmpty()
internal suspend fun NewsDao.getTopicNews() = queryByType("topic")
internal suspend fun NewsDb.getTopicNewsList() = newsDao().queryByTypeAndNewsIds("topic", topicNewsDao().getAllTopicNews().mapNotNull { it?.newsId })

/** Unread stored news of [type], e.g. the resident pushes that make the notice badge. */
internal suspend fun NewsDao.getUnreadCount(type: String): Int =
    withContext(Dispatchers.IO) { queryUnreadByType(0L, type).size }

/** Marks every unread stored news of [type] read. */
internal suspend fun NewsDao.markAllRead(type: String) {
    withContext(Dispatchers.IO) { queryUnreadByType(0L, type) }.forEach { markRead(it.newsId) }
}

// Java-style setters the loaders use on NewsLiveData.
internal fun NewsLiveData.setNoNetWork(value: Boolean) { noNetWork = value }
internal fun NewsLiveData.setNotifyNoNetwork(value: Boolean) { notifyNoNetwork = value }
internal fun NewsLiveData.setLoadKey(value: Int) { loadKey = value }
internal fun NewsLiveData.setNews(value: List<NewsModel>) { news = value }

/** One page of a news feed, as the loaders read it (rows without a news item are not sent). */
typealias NewsPageResponse = com.telrenia.android.localnews.network.req.PageResponse<com.telrenia.android.localnews.model.News>

/** This page with its missing (null) items left out. */
internal fun com.telrenia.android.localnews.network.req.PageResponse<com.telrenia.android.localnews.model.News?>.withoutNullItems(): NewsPageResponse =
    com.telrenia.android.localnews.network.req.PageResponse(token, list?.filterNotNull(), nextPage, maxCreateTime, name, count, topicId)

/** The reply of one news-feed page request. */
typealias NewsPageFlow = kotlinx.coroutines.flow.Flow<com.telrenia.android.localnews.network.rsp.BaseResponse<com.telrenia.android.localnews.network.req.PageResponse<com.telrenia.android.localnews.model.News?>?>>

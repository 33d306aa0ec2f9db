/*
 * Turns one fetched headlines page into the list posted to newsLoad. It resets the retry counter,
 * records paging state, and stores the page's ids and news in the repository. It then reads the
 * displayable list back from the repository. On the first page it also reports how many ids are
 * new.
 */
package app.home

import com.telrenia.android.localnews.model.HeadlinesNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.event.NewsRefreshEvent
import com.telrenia.android.localnews.network.req.PageResponse

@JvmSynthetic
internal suspend fun NewsViewModel.headlinesLoadTask(
    response: PageResponse<News>,
    page: Int,
    data: NewsLiveData
) {
    fetchCount = 0
    headLinesPageOffset = response.maxCreateTime
    // If the next page differs from the requested one, more pages remain.
    headLinesFresh = response.nextPage != page
    data.loadKey = response.nextPage
    val list = response.list
    if (list.isNullOrEmpty()) {
        data.news = mutableListOf()
        newsLoad.postValue(data)
        return
    }
    val headLinesIds = mutableListOf<Long>()
    val cacheNews = list.map { moshi ->
        headLinesIds.add(moshi.newsId)
        HeadlinesNews(moshi.newsId)
    }
    if (page == 1) {
        val oldIds = repository.fetchCachedHeadlines(list.size)
        val updateSize = if (oldIds.isEmpty()) {
            response.list.size
        } else {
            // The new count is this page's ids minus the cached ones among them; for example, 20
            // ids with 15 already cached gives 5.
            val oldIdsSize = oldIds.count { it.newsId in headLinesIds }
            headLinesIds.size - oldIdsSize
        }
        if (updateSize > 0) {
            NewsRefreshEvent.onEvent(updateSize, "headlines")
        }
        repository.saveHeadlines()
    }
    repository.saveLocalHeadlines(cacheNews)
    repository.fetchLocalHeadlines()

    response.list.map { newsModel ->
        newsModel.newsType = newsModel.mediaId.toString()
        newsModel.type = "headlines"
        repository.saveNews(newsModel)
    }

    val loadNews =
        repository.fetchHeadlinesList(page == 1).map { NewsModel.CommonNewsItem(it) }

    // If nothing displayable came back but more pages exist, it fetches the next page instead of
    // posting an empty list.
    if (loadNews.isEmpty() && headLinesFresh) {
        loadHeadLinesNews(response.nextPage)
        return
    }

    val append = mutableListOf<NewsModel>().apply {
        addAll(loadNews)
        // The bottom marker is added only on the last page.
        if (!headLinesFresh) {
            add(
                NewsModel.BottomItem("")
            )
        }
    }
    data.news = append
    newsLoad.postValue(data)
}

/*
 * Supplies a topic's top news in this order: the in-memory cache first, then the network, then the
 * saved local top tab if the request fails. Items from the network are stored in the database,
 * read back, cached by topic and posted to newsList.
 */
package app.home

import app.api.ApiHolder as NewsApiClient
import com.telrenia.android.localnews.model.News

import java.util.ArrayList

class TopNewsJob(
    private val viewModel: ForyouTopViewModel,
    private val topicId: Int,
) {
    suspend fun run() {
        val cacheList = viewModel.newsCache[topicId]
        // An empty cached list counts as a miss, so a topic that returned nothing is fetched again
        // next time.
        if (!cacheList.isNullOrEmpty()) {
            viewModel.newsList.postValue(cacheList)
            return
        }
        val result = NewsApiClient.request { api -> FetchTokenJob(api)() }
        val response = result.data
        if (result.error != null || response == null) {
            // Network failed: fall back to the locally stored top news
            val localList = viewModel.repository.db.getSavedNewsDao().queryTopTab()
            viewModel.newsList.postValue(localList)
            return
        }
        // A response without a list returns without posting, so observers keep their previous
        // value.
        val topNewsList = response.data?.list ?: return
        val list: MutableList<News> = ArrayList()
        var i = 0
        // Caps the list at three: 5 items give 3, 2 give 2, 0 give 0.
        val min = if (topNewsList.size > 2) 3 else topNewsList.size
        var topNews: News
        while (i < min) {
            topNews = topNewsList[i]
            topNews.newsType = topNews.mediaId.toString()
            topNews.type = "top"
            // Each item is inserted and then read back, so the posted list holds database rows; an
            // item not found after insertion is skipped.
            viewModel.repository.insertNews(topNews)
            val news: News? = viewModel.repository.getNewsByNewsId(topNews.newsId)
            if (news != null) {
                list.add(news)
            }
            i++
        }
        viewModel.newsCache[topicId] = list
        viewModel.newsList.postValue(list)
    }
}

/*
 * Loads the cached headlines into the shared NewsLiveData and publishes it. An empty cache is
 * reported through noNetWork.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel

internal class HeadlinesLoadJob(private val viewModel: NewsViewModel, private val newsLiveData: NewsLiveData) {
    suspend fun run() {
        val news = viewModel.repository.getHeadlinesCacheNews()
            .mapTo(ArrayList()) { NewsModel.CommonNewsItem(it) }
        newsLiveData.loadKey = 2
        newsLiveData.noNetWork = news.isEmpty()
        newsLiveData.news = news
        viewModel.headLinesFresh = true
        // This is posted last, so observers see loadKey, noNetWork and news already set.
        viewModel.newsLoad.postValue(newsLiveData)
    }
}

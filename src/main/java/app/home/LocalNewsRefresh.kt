/*
 * Refreshes local news through refreshLocalNews(false), replaces the list on the shared
 * NewsLiveData and posts it again; unlike LocalNewsLoad, it leaves loadKey and noNetWork
 * unchanged.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel

class LocalNewsRefresh(
    private val viewModel: NewsViewModel,
    private val data: NewsLiveData
) {

    suspend operator fun invoke() {
        val news = viewModel.repository.refreshLocalNews(false)
        val listData =
            news.map {
                NewsModel.CommonNewsItem(it)
            }
        data.news = listData
        viewModel.fetchRecommendEnabled = true
        viewModel.recommendCoverLiveData.postValue(data)
    }
}

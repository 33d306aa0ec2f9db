/*
 * Fetches local news, wraps every item as CommonNewsItem, fills the shared NewsLiveData and posts
 * it to recommendCoverLiveData after enabling recommendation fetches.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel

class LocalNewsLoad(
    private val viewModel: NewsViewModel,
    private val data: NewsLiveData
) {

    suspend operator fun invoke() {
        val news = viewModel.repository.fetchLocalNews()
        data.loadKey = 2
        // An empty result sets noNetWork.
        data.noNetWork = news.isEmpty()
        val listData =
            news.map {
                NewsModel.CommonNewsItem(it)
            }

        data.news = listData

        viewModel.fetchRecommendEnabled = true
        viewModel.recommendCoverLiveData.postValue(data)
    }
}

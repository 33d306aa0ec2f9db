/*
 * Loads followed-city news from the repository and wraps each item as a CommonNewsItem. It then
 * posts the result to newsCityLoad, setting noNetWork when the list comes back empty.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.NewsModel.CommonNewsItem

@JvmSynthetic
internal suspend fun NewsViewModel.followNews(newsData: NewsLiveData) {
    val cityNews = repository.getFollowNews().map(NewsModel::CommonNewsItem)
    newsData.loadKey = (2)
    newsData.noNetWork = cityNews.isEmpty()
    newsData.news = cityNews
    cityFeedFresh = true
    newsCityLoad.postValue(newsData)
}

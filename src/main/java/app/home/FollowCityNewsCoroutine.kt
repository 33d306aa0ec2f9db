/*
 * Builds the followed-city feed: the first 20 city entries supply news ids, the items for those
 * ids are fetched and wrapped by type, and the result is stored in the given NewsLiveData and
 * posted through followCityLiveData with autoRefresh turned on.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum

suspend fun loadFollowCityNews(viewModel: NewsViewModel, cityId: String, model: NewsLiveData) {
    val cityNews = viewModel.repository.getCityNews(cityId, 20)
    val newsIds = ArrayList<Long>(cityNews.size)
    val cityNewsIterator = cityNews.iterator()

    while (cityNewsIterator.hasNext()) {
        newsIds.add(cityNewsIterator.next().newsId)
    }

    val newsList = viewModel.repository.getNewsByIds(cityId, newsIds)
    val models = ArrayList<NewsModel>(newsList.size)
    val newsIterator = newsList.iterator()

    while (newsIterator.hasNext()) {
        val news = newsIterator.next()
        models.add(
            if (news.objType == ObjTypeEnum.Post.type) {
                // post content is read before the item is wrapped
                news.realPostContent
                NewsModel.NorPostItem(news)
            } else NewsModel.CommonNewsItem(news)
        )
    }

    model.loadKey = 2
    // An empty result sets noNetWork, so zero items is reported the same way as a failed load.
    model.noNetWork = models.isEmpty()
    model.news = models
    viewModel.autoRefresh = true
    viewModel.followCityLiveData.postValue(model)
}

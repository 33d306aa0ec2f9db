/*
 * Performs the same fetch and wrapping as loadFollowCityNews, but only replaces model.news and
 * leaves loadKey and noNetWork as the caller set them before posting.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum

suspend fun loadFollowCityNewsFallback(
    viewModel: NewsViewModel,
    cityId: String,
    model: NewsLiveData
) {

    // Only newsId is taken from each city entry, and the ids keep that list's order.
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

    // An empty list is posted as is here, because noNetWork is not updated.
    model.news = models

    viewModel.autoRefresh = true
    viewModel.followCityLiveData.postValue(model)

}

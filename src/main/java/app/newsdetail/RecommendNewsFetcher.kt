/*
 * Publishes the repository's recommendations for the opened article to newsList. It then asks for
 * a remote batch of 10 when fewer than 10 came back, or when the source is weather. The tab type,
 * or the article's own type when tabType is null, becomes a numeric request type that also picks
 * the single filter field the request carries.
 */
package app.newsdetail

import app.location.CityLocator as CityProvider
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.RecommendNewsReq

class RecommendNewsFetcher(
    private val viewModel: NewsDetailViewModel,
    private val news: News,
    private val tabType: String?,
    private val keyword: String,
    private val categoryId: Int
) {
    suspend fun fetch() {
        val list = viewModel.repository.getRecommendNew(news, tabType, keyword)
        viewModel.newsList.postValue(list)
        // For example, a null tabType with news.type "push" gives 8, and an unlisted type gives 6
        // with no filter field set.
        val type = when (tabType ?: news.type) {
            "foryou", "pop_recommend", "hot_word", "top", "push" -> 8
            "follow" -> 3
            "media" -> 4
            "weather" -> 10
            "preference" -> 2
            "local" -> 1
            "topic" -> 9
            "search" -> 5
            else -> 6
        }
        if (list.size < 10 || type == 10) {
            viewModel.requestRecommendNews(
                RecommendNewsReq(type, 0, 10).also { request ->
                    when (type) {
                        1 -> request.city = CityProvider.currentCity()
                        2 -> request.cid = categoryId
                        4 -> request.mediaId = news.mediaId
                        5 -> request.keyWord = keyword
                    }
                },
                news,
                tabType ?: news.type,
                keyword
            )
        }
    }
}

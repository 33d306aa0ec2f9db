/*
 * Handles one page of recommended news. Any returned items are saved to the repository, the cached
 * list is read back, and then that list is either posted to newsList or the view model is asked
 * for more.
 */
package app.newsdetail

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.req.RecommendNewsReq

class RecommendFromNetCoroutine(
    private val viewModel: NewsDetailViewModel,
    private val news: News,
    private val newsId: String,
    private val cacheType: String,
    private val reqBody: RecommendNewsReq
) : suspend (PageResponse<News>) -> Unit {
    override suspend fun invoke(p1: PageResponse<News>) {
        val dao = viewModel.repository
        val recommendNews = p1.list
        if (recommendNews != null) {
            recommendNews.forEach { it.resetNewsId() }
            dao.saveNetworkRecommendNews(recommendNews, news, cacheType, newsId)
        }
        val localData = dao.getRecommendNew(news, newsId, cacheType)
        // With fewer than 10 cached items, another request is made only if the server reports a
        // later page, for example nextPage 3 against pageKey 2. Otherwise whatever exists is
        // posted.
        if (localData.size < 10) {
            if (p1.nextPage > reqBody.pageKey) {
                viewModel.requestRecommendNews(reqBody, news, newsId, cacheType)
            } else {
                viewModel.newsList.postValue(localData)
            }
        } else {
            viewModel.newsList.postValue(localData)
        }
    }
}

/*
 * Turns a followed-news page response into a post on newsCityLoad. Page 1 first clears the stored
 * followed news. A non-empty page is saved to the repository, and the posted list is then built
 * from loadFollowedNews() rather than from the response list. loadKey always carries the
 * response's nextPage.
 */
package app.home

import com.telrenia.android.localnews.model.FollowNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import app.home.NewsPageResponse as PageResponse

class FollowNewsPageLoader(
    private val page: Int,
    private val viewModel: NewsViewModel,
    private val data: NewsLiveData
) {
    suspend fun load(pageResponse: PageResponse) {
        if (page == 1) {
            viewModel.repository.clearFollowedNews()
        }
        // True when the next page differs from this one. For example, page 2 with nextPage 3 gives
        // true, while page 2 with nextPage 2 gives false.
        viewModel.cityFeedFresh = pageResponse.nextPage != page
        val list = pageResponse.list
        // A null or empty list still posts, so observers get the empty page and the new loadKey.
        if (list.isNullOrEmpty()) {
            data.news = mutableListOf()
            data.loadKey = pageResponse.nextPage
            viewModel.newsCityLoad.postValue(data)
        } else {
            val followNewsList = list.map { FollowNews(it.newsId, it.mediaId) }
            viewModel.repository.saveFollowedNewsList(followNewsList)
            list.forEach {
                it.newsType = it.mediaId.toString()
                it.type = "follow"
                viewModel.repository.saveNews(it)
            }
            val news: List<News> = viewModel.repository.loadFollowedNews()
            val list2 = mutableListOf<NewsModel>()
            list2.addAll(news.map { NewsModel.CommonNewsItem(it) })
            // A BottomItem is appended only when nextPage equals the page just loaded.
            if (!viewModel.cityFeedFresh) {
                list2.add(NewsModel.BottomItem(""))
            }
            data.news = list2
            data.loadKey = pageResponse.nextPage
            viewModel.newsCityLoad.postValue(data)
        }
    }
}

/*
 * Requests articles related to one news id, leaving out the recently read ones, and saves them in
 * the local database under that id. It then publishes the rows read back through
 * recommendNewsList. An error or an empty result posts an empty list instead, so observers get a
 * value in every path that reaches a callback. After a successful load, readNewsIds is rebuilt
 * from the ids of the stored rows.
 */
package app.newsdetail

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import java.util.ArrayList
import java.util.concurrent.CancellationException

class RelateNewsFetcher(private val viewModel: NewsDetailViewModel, private val newsId: Long) {
    suspend fun fetch() {
        val repository = viewModel.repository
        val filteredIds = repository.getReadNewsLast()
        ApiHolder.collectResult(
            flow = ApiHolder.requestFlow {
                fetchRelatedNews(
                    HashMap<String, Any>().apply {
                        put("news_id", newsId)
                        // A null read history is sent as an empty list rather than left out.
                        put("filter_news_list", filteredIds ?: ArrayList<Long>())
                    }
                )
            },
            options = ProviderRequest(
                showError = true,
                errorPredicate = object : ErrorPredicate {
                    override fun test(e: Throwable): Boolean = e is CancellationException
                }
            ),
            onError = { error ->
                error.message
                viewModel.recommendNewsList.postValue(ArrayList())
            },
            onSuccess = { result ->
                val relateList = result.list
                relateList?.size
                if (relateList.isNullOrEmpty()) {
                    viewModel.recommendNewsList.postValue(ArrayList())
                } else {
                    relateList.forEach {
                        it.resetNewsId()
                        // Using the source article's id as newsType groups these rows, so
                        // queryByNewsType below reads back exactly this article's related list.
                        it.newsType = newsId.toString()
                        it.type = "relate_news"
                        // A row of its own (the news may be stored under other types too), in
                        // place of an earlier copy for this article.
                        repository.db.newsDao().deleteByNewsTypeAndIds(it.newsType, listOf(it.newsId))
                        repository.db.newsDao().insert(it)
                    }
                    // A failing query falls back to an empty list, which then clears readNewsIds
                    // and posts nothing to show.
                    val relateNews = kotlin.runCatching {
                        repository.db.newsDao().queryByNewsType(newsId.toString())
                    }.getOrDefault(ArrayList())
                    viewModel.readNewsIds.clear()
                    relateNews.forEach { news ->
                        viewModel.readNewsIds.add(news.newsId)
                    }
                    viewModel.recommendNewsList.postValue(relateNews)
                }
            }
        )
    }
}

/*
 * Loads one news item with its full content into the view model's newsContent, posting the
 * repository copy at once when it exists. On a miss it sets isLoading, sends a FullNewsReq for the
 * id, and clears isLoading on both error and success. A non-null response is prepared with
 * detailNewsSetContent, inserted, and read back so observers get the stored row. Errors and empty
 * responses post null.
 */
package app.mycontent

import com.telrenia.android.localnews.network.req.FullNewsReq
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.api.ApiHolder
import java.util.concurrent.CancellationException

/**
 * Shows the stored news, or fetches its full content from the server,
 * stores it and shows the stored copy.
 */
class NewsLoader(
    private val viewModel: MyContentCommentViewModel,
    private val newsId: Long
) {

    suspend fun load() {
        val local = viewModel.repository.getNewsByNewsId(newsId)
        if (local != null) {
            viewModel.newsContent.postValue(local)
            return
        }
        viewModel.isLoading.postValue(true)
        val apiCaller = ApiHolder
        apiCaller.collectResult(
            flow = apiCaller.requestFlow {
                fetchNewsInfo(
                    FullNewsReq(newsId)
                )
            },
            options = ProviderRequest(
                showError = true,
                errorPredicate = object : ErrorPredicate {
                    // Only a CancellationException passes this test; every other throwable fails
                    // it.
                    override fun test(e: Throwable): Boolean {
                        return e is CancellationException
                    }
                }
            ),
            onError = {
                viewModel.isLoading.postValue(false)
                viewModel.newsContent.postValue(null)
            },
            onSuccess = { rsp ->
                viewModel.isLoading.postValue(false)
                val onlineElection = rsp.news
                if (onlineElection == null) {
                    // An empty response posts null, just as the error path does.
                    viewModel.newsContent.postValue(null)
                } else {
                    // This runs on the fetched object before insertNews, so its changes reach the
                    // stored row.
                    onlineElection.detailNewsSetContent()
                    viewModel.repository.insertNews(onlineElection)
                    // The read-back uses the requested newsId, not the id carried by the response.
                    viewModel.newsContent.postValue(
                        viewModel.repository.getNewsByNewsId(newsId)
                    )
                }
            }
        )
    }
}

/*
 * Loads one election news item into the view model's newsContent, reading the repository first and
 * posting a stored hit straight away. Only on a miss does it set isLoading, request the detail by
 * id through ApiHolder, and clear isLoading again on both the error and success paths. A fetched
 * item is marked as a discussion, inserted, then read back, so observers get the stored row.
 * Errors and empty responses both post null.
 */
package app.mycontent

import com.telrenia.android.localnews.model.ObjTypeEnum
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.api.ApiHolder
import java.util.concurrent.CancellationException

/**
 * Shows the stored election news, or fetches it from the server,
 * stores it as a discussion and shows the stored copy.
 */
class ElectionNewsLoader(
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
                // The id goes out as a decimal string under "news_id", so 42 is sent as "42".
                fetchElectionDetail(
                    hashMapOf(
                        "news_id" to newsId.toString()
                    )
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
                val detail = rsp.news
                if (detail == null) {
                    viewModel.newsContent.postValue(null)
                } else {
                    // The type is set before insertNews, so the stored row is already marked as a
                    // discussion.
                    detail.objType = ObjTypeEnum.Discuss.type
                    viewModel.repository.insertNews(detail)
                    // The read-back uses the id from the response, not the requested newsId.
                    viewModel.newsContent.postValue(
                        viewModel.repository.getNewsByNewsId(detail.newsId)
                    )
                }
            }
        )
    }
}

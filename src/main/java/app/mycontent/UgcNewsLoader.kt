/*
 * Loads one user post into the view model's newsContent, checking the repository first and posting
 * a stored copy without any request. On a miss it sets isLoading, fetches the post by id through
 * ApiHolder, and clears isLoading on both the error and success paths. A fetched post is marked
 * with the Post type, inserted, and read back so observers get the stored row. Errors and empty
 * responses post null.
 */
package app.mycontent

import com.telrenia.android.localnews.model.ObjTypeEnum
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.api.ApiHolder
import java.util.concurrent.CancellationException

/**
 * Shows the stored user post, or fetches it from the server,
 * stores it as a post and shows the stored copy.
 */
class UgcNewsLoader(
    private val viewModel: MyContentCommentViewModel,
    private val ugcId: Long
) {

    suspend fun load() {
        // The UGC id is looked up through the same getNewsByNewsId as other news.
        val local = viewModel.repository.getNewsByNewsId(ugcId)
        if (local != null) {
            viewModel.newsContent.postValue(local)
            return
        }
        viewModel.isLoading.postValue(true)
        val apiCaller = ApiHolder
        apiCaller.collectResult(
            flow = apiCaller.requestFlow {
                // The ugcId is sent under the same "news_id" key the election request uses, as a
                // decimal string.
                fetchUgcDetail(
                    hashMapOf(
                        "news_id" to ugcId.toString()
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
                    // The Post type is set before insertNews, so the stored row is already marked
                    // as a post.
                    detail.objType = ObjTypeEnum.Post.type
                    viewModel.repository.insertNews(detail)
                    // The read-back uses the id from the response, not the requested ugcId.
                    viewModel.newsContent.postValue(
                        viewModel.repository.getNewsByNewsId(detail.newsId)
                    )
                }
            }
        )
    }
}

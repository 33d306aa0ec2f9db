/*
 * Fetches one page of the user's comments and posts it to the view model as (next page, items). A
 * transport error, a missing body, a nonzero code or missing data posts (-1, empty) instead.
 */
package app.mycontent

import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.UserContent
import kotlinx.coroutines.CoroutineScope

class UserCommentListLambda(
    private val viewModel: MyContentCommentViewModel,
    private val pageNo: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val params = hashMapOf("page_no" to pageNo.toString())
        val ret = ApiHolder.request { UserCommentListRequestLambda(params)(it) }
        val result = ret.data
        if (ret.error != null || result == null) {
            viewModel.userCommentList.postValue(Pair(-1, listOf()))
            return
        }
        if (result.code != 0 || result.data == null) {
            viewModel.userCommentList.postValue(Pair(-1, listOf()))
            return
        }

        val resultData = result.data as PageResponse<UserContent>
        // A null list becomes empty, so code 0 with no list posts (nextPage, []).
        val contents = resultData.list ?: emptyList()
        viewModel.userCommentList.postValue(Pair(resultData.nextPage, contents))
    }
}

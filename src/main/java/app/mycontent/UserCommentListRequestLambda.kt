/*
 * Wraps the user comment list call as a suspend function over the API, passing the page parameters
 * through unchanged for ApiHolder.request to run.
 */
package app.mycontent

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.UserContent
import java.util.HashMap

class UserCommentListRequestLambda(
    private val params: HashMap<String, String>
) : suspend (LocalNewsApi) -> BaseResponse<PageResponse<UserContent?>?>? {
    override suspend fun invoke(api: LocalNewsApi): BaseResponse<PageResponse<UserContent?>?>? {
        return api.fetchUserCommentList(params)
    }
}

/*
 * Wraps a parameter map as a function from the API to its paged comment-list flow.
 */
package app.comment

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.comment.Comment
import java.util.HashMap
import kotlinx.coroutines.flow.Flow

/**
 * params is held by reference, so changes made before invoke reach the request.
 */
class CommentRequestFlow(val params: HashMap<String, String>) :
    (LocalNewsApi) -> Flow<BaseResponse<PageResponse<Comment>>> {
    override fun invoke(api: LocalNewsApi): Flow<BaseResponse<PageResponse<Comment>>> {
        return api.fetchCommentList(params) as Flow<BaseResponse<PageResponse<Comment>>>
    }
}

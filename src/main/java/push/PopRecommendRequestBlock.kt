/*
 * Each call builds a new PopRecommendNewsReq with the same fixed arguments, passes it to
 * fetchPopupRecommendNews and returns that flow unchanged.
 */
package push

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

object PopRecommendRequestBlock : (LocalNewsApi) -> Flow<BaseResponse<PageResponse<News?>?>> {
    override fun invoke(api: LocalNewsApi): Flow<BaseResponse<PageResponse<News?>?>> {
        return api.fetchPopupRecommendNews(PopRecommendNewsReq(0L, 0, 2))
    }
}

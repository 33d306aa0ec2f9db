/*
 * Singleton callable that issues the popup-recommend news request through the given API. It uses a
 * fixed request with no per-call parameters.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import com.telrenia.android.localnews.network.rsp.BaseResponse

private object PopRecommendFlowRequest : (LocalNewsApi) -> NewsPageFlow {
    override fun invoke(api: LocalNewsApi): NewsPageFlow {
        return api.fetchPopupRecommendNews(PopRecommendNewsReq(0L, 0, 1, null))
    }
}

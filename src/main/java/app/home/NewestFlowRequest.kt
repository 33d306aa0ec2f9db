/*
 * Callable that takes the news API and starts a newest-news page request for the stored page and
 * time. The remaining request fields are fixed values.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.NewestReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse

internal class NewestFlowRequest(
    private val page: Int,
    private val time: Long,
) : (LocalNewsApi) -> NewsPageFlow {
    override fun invoke(api: LocalNewsApi): NewsPageFlow {
        return api.fetchNewestNews(NewestReq(page, 20, 1, time))
    }
}

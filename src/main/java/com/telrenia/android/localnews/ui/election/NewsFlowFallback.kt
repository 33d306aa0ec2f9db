/*
 * Recovers a failed candidate-news request by emitting a substitute response that holds a new news
 * page. The page carries the view model's current single-candidate token, so zip still pairs it
 * with the detail and paging keeps that token.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

internal class NewsFlowFallback(private val viewModel: ElectionViewModel) :
    suspend (FlowCollector<BaseResponse<PageResponse<News>>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<BaseResponse<PageResponse<News>>>,
        error: Throwable
    ) {
        error.message
        collector.emit(BaseResponse(0, "", PageResponse<News>().apply { token = viewModel.singleCandidateToken }))
    }
}

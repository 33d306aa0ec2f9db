/*
 * Recovers a failed candidate-detail request by emitting a substitute response whose detail info
 * is null. The zip downstream therefore still gets an element, and the news result is not dropped.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateDetailResp

import kotlinx.coroutines.flow.FlowCollector

internal class CandidateFlowFallback :
    suspend (FlowCollector<BaseResponse<CandidateDetailResp>>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<BaseResponse<CandidateDetailResp>>,
        error: Throwable
    ) {
        error.message
        collector.emit(BaseResponse(0, "", CandidateDetailResp(null)))
    }
}

/*
 * Zip combiner that pairs the payloads of a candidate-detail response and a news-page response,
 * leaving the response wrappers behind.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateDetailResp

internal class CombineCandidateResponses :
    suspend (BaseResponse<CandidateDetailResp>, BaseResponse<PageResponse<News>>) -> Pair<CandidateDetailResp?, PageResponse<News>?> {
    override suspend fun invoke(
        result1: BaseResponse<CandidateDetailResp>,
        result2: BaseResponse<PageResponse<News>>
    ): Pair<CandidateDetailResp?, PageResponse<News>?> {
        // Either half may be null when its response carries no data. CandidateCollector reads the
        // detail as first and the page as second.
        return Pair(result1.data, result2.data)
    }
}

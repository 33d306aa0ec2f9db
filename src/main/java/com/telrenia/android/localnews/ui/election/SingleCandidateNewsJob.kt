/*
 * Builds two request flows for one person: the candidate detail and the first page of their news.
 * Each flow has a fallback that substitutes a response when its request fails. The two flows are
 * zipped into a pair that CandidateCollector applies to the view model. Because zip waits for an
 * element from both sides, the fallbacks stop one failed request from discarding the other's
 * result.
 */
package com.telrenia.android.localnews.ui.election

import app.api.ApiHolder

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateDetailResp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.zip

internal class SingleCandidateNewsJob(
    private val peopleId: Int,
    private val viewModel: ElectionViewModel,
    private val candidate: ElectionCandidate
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun CoroutineScope.invoke() {
        val flow1 = ApiHolder.requestFlow { PeopleIdRequest(peopleId)(it) as Flow<BaseResponse<CandidateDetailResp>> }
            .catch<BaseResponse<CandidateDetailResp>>(CandidateFlowFallback())

        val flow2 = ApiHolder.requestFlow { PeopleRequest(peopleId)(it) as Flow<BaseResponse<PageResponse<News>>> }
            .catch<BaseResponse<PageResponse<News>>>(NewsFlowFallback(viewModel))

        flow1.zip(flow2, CombineCandidateResponses())
            .collect(CandidateCollector(viewModel, candidate))
    }
}

/*
 * Receives each zipped pair of candidate detail and candidate news page and turns it into the
 * single-candidate view on the election view model, requesting the schedule detail for that view
 * type first.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.model.election.ElectionNewType
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.CandidateDetailResp

import kotlinx.coroutines.flow.FlowCollector

internal class CandidateCollector(
    private val viewModel: ElectionViewModel,
    private val candidate: ElectionCandidate
) : FlowCollector<Pair<CandidateDetailResp?, PageResponse<News>?>> {
    override suspend fun emit(value: Pair<CandidateDetailResp?, PageResponse<News>?>) {
        viewModel.loadScheduleDetail(ElectionNewType.SINGLE_CANDIDATE.value)
        // Stored on the view model before the next line reads it back, and null when the detail
        // response had no data.
        viewModel.candidateDetail = value.first?.info
        viewModel.loadSingleCandidate(value.second, viewModel.candidateDetail, candidate)
    }
}

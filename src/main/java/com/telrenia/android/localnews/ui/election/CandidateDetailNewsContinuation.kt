/*
 * Passes a later page of candidate news to the view model along with the candidate detail stored
 * there, so that detail must already be set by CandidateCollector.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.network.req.PageResponse

internal class CandidateDetailNewsContinuation(
    private val viewModel: ElectionViewModel,
    private val candidate: ElectionCandidate
) {
    suspend operator fun invoke(data: PageResponse<News>) {
        viewModel.loadSingleCandidate(data, viewModel.candidateDetail, candidate)
    }
}

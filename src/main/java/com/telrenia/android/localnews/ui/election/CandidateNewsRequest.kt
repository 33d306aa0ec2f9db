/*
 * Passes a page of candidate summary news to the view model. It requests the summary schedule
 * detail first, but only while the view model's candidate token is null or empty.
 */
package com.telrenia.android.localnews.ui.election

import android.text.TextUtils

import com.telrenia.android.localnews.model.election.ElectionNewType
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.model.News

internal class CandidateNewsRequest(private val viewModel: ElectionViewModel) {
    suspend operator fun invoke(data: PageResponse<News>) {
        if (TextUtils.isEmpty(viewModel.candidateToken)) {
            viewModel.loadScheduleDetail(ElectionNewType.SUMMARY_CANDIDATE.value)
        }
        viewModel.loadCandidateSummary(data)
    }
}

/*
 * Response payload wrapping a nullable list of election candidates.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.election.ElectionCandidate

data class CandidateResp(
    val list: List<ElectionCandidate>?
)

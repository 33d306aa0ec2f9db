/*
 * Response payload holding one election candidate's detail, which may be null.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.election.ElectionCandidateDetail

data class CandidateDetailResp(
    val info: ElectionCandidateDetail?,
)

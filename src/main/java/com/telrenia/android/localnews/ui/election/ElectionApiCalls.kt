package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionCandidateDetail
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateResp
import com.telrenia.android.localnews.network.rsp.ElectionScheduleResp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.HashMap

/*
 * The election calls ElectionViewModel makes, on the declared endpoints. Pages of news drop null
 * entries.
 */

/** The schedule timeline (/api/election/usa/schedule/list); the endpoint takes no body, so [topicId] is not sent. */
fun LocalNewsApi.fetchElectionSheduleTimeline(topicId: Int?): Flow<BaseResponse<ElectionScheduleResp?>?> =
    fetchElectionSchedule()

/** A page of schedule news from [token] (empty = first page), of one schedule day when [topicId] is set. */
fun LocalNewsApi.fetchElectionNews(token: String, topicId: Int?): Flow<BaseResponse<PageResponse<News>?>> {
    val map = HashMap<String, Any?>()
    map["topic_id"] = topicId
    map["token"] = token
    @Suppress("UNCHECKED_CAST")
    return fetchElectionScheduleNews(map as HashMap<String, Any>).map { it.withNewsPage() }
}

fun LocalNewsApi.fetchElectionCandidate(): Flow<BaseResponse<CandidateResp?>> = fetchCandidateList()

/** The candidate's detail (the info of /people/detail). */
fun LocalNewsApi.fetchElectionCandidateDetail(peopleId: Int): Flow<BaseResponse<ElectionCandidateDetail?>> {
    val map = HashMap<String, Any>()
    map["people_id"] = peopleId
    return fetchCandidateDetail(map).map { BaseResponse(it.code, it.message, it.data?.info) }
}

/** A page of one candidate's news from [token]. */
fun LocalNewsApi.fetchElectionCandidateNews(peopleId: Int, token: String): Flow<BaseResponse<PageResponse<News>?>> {
    val map = HashMap<String, Any>()
    map["token"] = token
    map["people_id"] = peopleId
    return fetchCandidateNews(map).map { it.withNewsPage() }
}

/** A page of the news about all candidates from [token] (no people_id). */
fun LocalNewsApi.fetchElectionCandidateSummary(token: String): Flow<BaseResponse<PageResponse<News>?>> {
    val map = HashMap<String, Any>()
    map["token"] = token
    return fetchCandidateNews(map).map { it.withNewsPage() }
}

private fun BaseResponse<PageResponse<News?>?>.withNewsPage(): BaseResponse<PageResponse<News>?> =
    BaseResponse(code, message, data?.let {
        PageResponse(it.token, it.list?.filterNotNull(), it.nextPage, it.maxCreateTime, it.name, it.count, it.topicId)
    })

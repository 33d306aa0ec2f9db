/*
 * Backs the election screen by loading candidates or schedules together with a page of news,
 * caching the lists in MmkvStore and publishing results through LiveData and Ad.scheduleAdState.
 * Each refresh zips two request flows whose errors are swapped for empty responses, so one failed
 * request does not drop the other's result. When ads are enabled, news is passed through
 * Ad.scheduleNewsAdProxy.mergeTarget and published as that flow emits. The candidateToken and
 * scheduleToken fields carry the paging token between calls. The schedules list is filled only on
 * a schedule refresh and decides whether cached schedule times get shifted.
 */
package com.telrenia.android.localnews.ui.election

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionNewType
import com.telrenia.android.localnews.model.election.ElectionSchedule
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateResp
import com.telrenia.android.localnews.network.rsp.ElectionScheduleResp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.util3.MmkvStore
import java.util.Date
import java.util.concurrent.TimeUnit

class ElectionViewModel : LoadingModuleViewModel(), IRequestRepository, IEquityRepository {
    val candidateError = MutableLiveData<Boolean>()
    /**
     * Token from the latest candidate news page, or an empty string when the page had none; it is
     * reused as the token of the fallback page when candidate news fails.
     */
    private var candidateToken = ""

    val scheduleTime = MutableLiveData<String>()
    val schedulePassed = MutableLiveData<Boolean>()
    /**
     * Cleared and refilled only in a refresh result, and only when that response has schedules; it
     * stays empty otherwise, which blocks the ctime shift in setupScheduleList.
     */
    private val schedules = mutableListOf<ElectionSchedule>()
    val currentSchedules = MutableLiveData<List<ElectionSchedule>>()
    val scheduleLiveData = MutableLiveData<PageLoadData<News>>()
    /**
     * Token for the next schedule news page, sent by non-refresh loads and updated by
     * setScheduleNews.
     */
    private var scheduleToken = ""

    fun loadCandidateAndNews() {
        viewModelScope.launch {
            // on failure an empty response is emitted so that zip still produces a result
            val candidateFlow = requestFlow { fetchCandidateList() }
                .catch {
                    it.message
                    emit(BaseResponse(0, "", CandidateResp(ArrayList())))
                }
            val newsFlow = requestFlow { fetchCandidateNews(HashMap<String, Any>().apply { put("token", "") }) }
                .catch {
                    it.message
                    emit(BaseResponse(0, "", PageResponse<News>().apply { token = candidateToken }))
                }
            // zip pairs the two flows' emissions one to one, so collect runs only once both
            // requests have produced a real or fallback response.
            candidateFlow.zip(newsFlow) { a, b -> Pair(a.data, b.data) }
                .collect {
                    // This suspend call finishes first, so the candidateError it sets can be
                    // overwritten by setCandidateNews just after.
                    fetchElectionSubjectDetail(ElectionNewType.SUMMARY_CANDIDATE.value)
                    // An empty candidate list leaves the cached list untouched instead of
                    // overwriting it.
                    it.first?.list?.takeIf { it.isNotEmpty() }
                        ?.let { MmkvStore.putList("mmkv_key_candidates", it) }
                    setCandidateNews(it.second)
                }
        }
    }

    fun loadScheduleAndNews(isRefresh: Boolean) {
        if (isRefresh) {
            viewModelScope.launch {
                val candidateFlow = requestFlow { fetchElectionSchedule() }
                    .catch {
                        it.message
                        emit(BaseResponse(0, "", ElectionScheduleResp(ArrayList())))
                    }
                val newsFlow = requestFlow { fetchElectionScheduleNews(HashMap<String, Any>().apply { put("token", "") }) }
                    .catch {
                        it.message
                        emit(BaseResponse(0, "", PageResponse<News>().apply { token = scheduleToken }))
                    }
                candidateFlow.zip(newsFlow) { a, b -> Pair(a.data, b.data) }
                    .collect {
                        // Clearing first keeps schedules from an earlier refresh from counting as
                        // fresh ones.
                        schedules.clear()
                        fetchElectionSubjectDetail(ElectionNewType.SCHEDULE.value)
                        it.first?.list?.takeIf { it.isNotEmpty() }?.let {
                            schedules.addAll(it)
                            MmkvStore.putList(KEY_ELECTION_SCHEDULES, it)
                        }
                        setScheduleNews(it.second, true)
                    }
            }
        } else {
            viewModelScope.launch {
                // next page of schedule news, continuing from the last token
                val newsFlow = requestFlow {
                    // A failed page falls back to a page carrying the same scheduleToken, so
                    // paging resumes from the same point on the next call.
                    fetchElectionScheduleNews(HashMap<String, Any>().apply { put("token", scheduleToken) })
                }.catch {
                    it.message
                    emit(BaseResponse(0, "", PageResponse<News>().apply { token = scheduleToken }))
                }
                // collectLatest cancels an unfinished setScheduleNews if a newer page arrives.
                newsFlow.map { it.data }.collectLatest { setScheduleNews(it, false) }
            }
        }
    }

    private suspend fun setCandidateNews(pageData: PageResponse<News>) {
        candidateToken = pageData.token ?: ""
        // The merged flow is started in viewModelScope and not awaited, so this method returns
        // before the ad-merged list is published.
        if (Ad.scheduleWithAd.enabled) {
            Ad.scheduleAdState.set(Loading)
            Ad.scheduleNewsAdProxy.mergeTarget((pageData.list ?: listOf()))
                .onEach {
                    candidateError.value = false
                    Ad.scheduleAdState.set(Success(it ?: emptyList()))
                }
                .catch {
                    candidateError.value = true
                    Ad.scheduleAdState.set(Fail(it))
                }
                .launchIn(viewModelScope)
        } else {
            candidateError.value = false
            Ad.scheduleAdState.set(Success(pageData.list ?: emptyList()))
        }
    }

    suspend fun setScheduleNews(pageData: PageResponse<News>, isRefresh: Boolean) {
        scheduleToken = pageData.token ?: ""
        // Ad items already in the page are cast to AdCell and their ids passed to excludeIds
        // before the merge.
        pageData.list?.filter { it.getItemType() == ViewType.Ad }
            ?.map { (it as AdCell).id }?.let { Ad.scheduleNewsAdProxy.excludeIds(it) }
        // Runs before publishing, so the cache is re-sorted and possibly shifted before
        // currentSchedules reads it.
        scheduleTime.value = setupScheduleList(pageData, isRefresh)
        if (Ad.scheduleWithAd.enabled) {
            // Only a refresh resets the state to Loading; loading the next page keeps the state
            // already shown.
            if (isRefresh) Ad.scheduleAdState.set(Loading)
            Ad.scheduleNewsAdProxy.mergeTarget((pageData.list ?: listOf()))
                .onEach {
                    currentSchedules.value = MmkvStore.getList(KEY_ELECTION_SCHEDULES)
                    scheduleLiveData.value = PageLoadData(
                        it,
                        pageData.list?.isEmpty() ?: true,
                        extras = pageData.token
                    )
                    Ad.scheduleAdState.set(Success(it ?: emptyList()))
                }
                .catch {
                    // A failed merge sets schedulePassed from the error rather than updating
                    // scheduleLiveData.
                    schedulePassed.value = isDatePassed(it)
                    Ad.scheduleAdState.set(Fail(it))
                }
                .launchIn(viewModelScope)
        } else {
            currentSchedules.value = MmkvStore.getList(KEY_ELECTION_SCHEDULES)
            scheduleLiveData.value =
                PageLoadData(pageData.list, pageData.list?.isEmpty() ?: true, extras = pageData.token)
            Ad.scheduleAdState.set(Success(pageData.list ?: emptyList()))
        }
    }

    private fun setupScheduleList(page: PageResponse<News>, isRefresh: Boolean): String {
        val cacheList = MmkvStore.getList<ElectionSchedule>(KEY_ELECTION_SCHEDULES)
        // Days from today to the earliest publish day in the page. For example, earliest news 3
        // days ahead gives 3 and "T-3", the same day gives 0 and "T", and 2 days ago gives -2 and
        // "T+2". A null or empty list gives null, so nothing is shifted and the result is "".
        val time = page.list?.minOfOrNull {
            it.publishTime.convert2fullDay()?.time
                ?.stripTime() ?: 0L
        }?.minus(Date().time.stripTime())?.div(TimeUnit.DAYS.toMillis(1))
        // Only a refresh that has just stored fresh schedules shifts their ctime by the day
        // offset; the stored times are already shifted on any other call.
        if (isRefresh && schedules.isNotEmpty()) time?.let {
            cacheList.forEach { it.ctime = it.ctime + time }
        }
        // The cache is written back sorted by ctime on every call, even when no shift was applied.
        MmkvStore.putList(KEY_ELECTION_SCHEDULES, cacheList.sortedBy { it.ctime })
        return time?.let { if (it > 0) "T-$it" else if (it == 0L) "T" else "T+${-it}" } ?: ""
    }

    private fun isDatePassed(it: Throwable): Boolean {
        var isPassed: Boolean? = null
        // Only an ApiException with PAGE_IS_END_CODE is checked; any other error counts as not
        // passed.
        if (it is ApiException && it.code == PAGE_IS_END_CODE) {
            isPassed = it.msg.isDatePassed()
        }
        return isPassed ?: false
    }

    private suspend fun fetchElectionSubjectDetail(newsType: Int) {
        // A failed request or an empty list sets candidateError to true; a non-empty list clears
        // it, sets mediaVisible to 0 and caches the list.
        Net.fetchElectionSubjectDetail(hashMapOf("subtabType" to newsType)).flowOnIO()
            .catch { candidateError.value = true }
            .collect {
                if (it.list.isNullOrEmpty()) {
                    candidateError.value = true
                } else {
                    candidateError.value = false
                    mediaVisible.value = 0
                    MmkvStore.putList(KEY_MEDIA_ELECTION_DATA, it.list ?: emptyList())
                }
            }
    }
}

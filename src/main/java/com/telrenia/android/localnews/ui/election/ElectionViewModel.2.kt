/*
 * Loads three paged election lists (a schedule timeline or one day's schedule, a candidate
 * summary, and one candidate's news) and posts each as a list of NewsModel items to its own
 * LiveData. Each list keeps a token and a has-more flag. An empty token means the first page,
 * where header data is fetched alongside the news, and later pages send the returned token back.
 * Fetched news is written to the database, tagged with an ElectionNewType value, and every post
 * rebuilds the whole list from those stored rows, so pages accumulate in the database rather than
 * in memory. The candidate list is cached in MMKV and read back by the companion functions.
 */
package com.telrenia.android.localnews.ui.election

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.model.election.ElectionCandidateDetail
import com.telrenia.android.localnews.model.election.ElectionNewType
import com.telrenia.android.localnews.model.election.ElectionNews
import com.telrenia.android.localnews.model.election.ElectionSchedule
import com.telrenia.android.localnews.network.req.PageResponse
import com.tencent.mmkv.MMKV
import core.ApiClient
import app.api.UserCenter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.util3.CoroutineErrorHandler as ExceptionHandler
import app.util3.MmkvStore

class ElectionViewModel : ViewModel() {

    /**
     * Each job field holds the running load for one list. A load returns early while its job is
     * active, so two requests can't go out with the same token at once.
     */
    var scheduleJob: Job? = null
    var candidateJob: Job? = null
    var singleCandidateJob: Job? = null
    /**
     * Header data from the first single-candidate page. Later pages reuse it, since only the first
     * page requests the detail.
     */
    var candidateDetail: ElectionCandidateDetail? = null

    val newsDb by lazy {
        NewsDb.getInstance(NewsApplication.getContext())
    }

    /**Schedule**/
    val schedules = arrayListOf<ElectionSchedule>()
    val scheduleNewsLiveData = MutableLiveData<List<NewsModel>>()
    /**
     * Stays empty until a page returns a token, and while it is empty the next load fetches the
     * first page with its header data. The day and no-day paths of loadScheduleAndNews share this
     * token and hasMoreSchedule.
     */
    var scheduleToken = ""
    /**
     * Set false when a page comes back without a token. From then on loadScheduleAndNews returns
     * at once, since only a loaded page can set it back.
     */
    var hasMoreSchedule = true

    /**Candidates**/
    val candidateNewsLiveData = MutableLiveData<List<NewsModel>>()
    var candidateToken = ""
    var hasMoreCandidates = true

    /**Single Candidate**/
    val singleCandidateNewsLiveData = MutableLiveData<List<NewsModel>>()
    var singleCandidateToken = ""
    var hasMoreSingleCandidate = true

    /**
     * A null day loads the timeline view. A day loads that day's detail view with detail set, so
     * its stored rows use SCHEDULE_DETAIL instead of SCHEDULE.
     */
    fun loadScheduleAndNews(day: Int?) {
        if (!hasMoreSchedule) {
            return
        }
        if (day == null) {
            if (TextUtils.isEmpty(scheduleToken)) {
                if (scheduleJob?.isActive == true) {
                    return
                }
                scheduleJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                    // The timeline and the first news page are zipped so the list is built once
                    // both arrive. If the news request fails, its catch renders the current
                    // schedules and stored rows and the zip emits nothing. If the timeline request
                    // fails, the zip also emits nothing.
                    ApiClient.request { it.fetchElectionSheduleTimeline(null) }
                        .catch { it.toString() }
                        .zip(
                            ApiClient.request { it.fetchElectionNews("", null) }
                                .catch { scheduleNews(null, false) }
                        ) { timeline, news -> timeline to news }
                        .collect { (timeline, news) ->
                            schedules.clear()
                            // The headers are replaced only when both requests succeed; a null
                            // list leaves them empty.
                            timeline.data?.list?.let {
                                schedules.addAll(it)
                            }
                            scheduleNews(news.data, false)
                        }
                }
            } else {
                if (scheduleJob?.isActive == true) {
                    return
                }
                scheduleJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                    ApiClient.collectResult(
                        ApiClient.request { it.fetchElectionNews(scheduleToken, null) }
                            .catch { it.toString() }
                    ) {
                        scheduleNews(it.data, false)
                    }
                }
            }
        } else {
            if (scheduleJob?.isActive == true) {
                return
            }
            scheduleJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                // On a day's first page, stored SCHEDULE_DETAIL rows from an earlier day are
                // deleted. The header then becomes the single schedule held by
                // ElectionScheduleDetailActivity.schedule, if that is set.
                if (TextUtils.isEmpty(scheduleToken)) {
                    schedules.clear()
                    loadScheduleDetail(ElectionNewType.SCHEDULE_DETAIL.value)
                    ElectionScheduleDetailActivity.schedule?.let {
                        schedules.add(it)
                    }
                }
                ApiClient.collectResult(
                    ApiClient.request { it.fetchElectionNews(scheduleToken, day) }
                        .catch { it.toString() }
                ) {
                    scheduleNews(it.data, true)
                }
            }
        }
    }

    /**
     * Deletes every stored link row of the given type. Callers run it before a first page so older
     * rows don't mix into the new list.
     */
    suspend fun loadScheduleDetail(newType: Int) {
        newsDb.searchDao().deleteNewsByType(newType)
    }

    /**
     * Records paging state from the page and stores its news, then rebuilds the whole list:
     * schedule headers first, then every stored row of the matching type. A null page, as passed
     * by the failure fallback, skips paging and storage and only re-posts what is stored.
     */
    suspend fun scheduleNews(
        data: PageResponse<News>?,
        detail: Boolean
    ) {
        data?.let { page ->
            if (TextUtils.isEmpty(page.token)) {
                // scheduleToken keeps its last value here; hasMoreSchedule alone stops further
                // loads.
                hasMoreSchedule = false
            } else {
                hasMoreSchedule = true
                scheduleToken = page.token
            }
            if (!data.list.isNullOrEmpty()) {
                saveScheduleNews(data.list, detail)
            }
        }

        val newModels = arrayListOf<NewsModel>()
        schedules.filter { true }
            .forEach {
                newModels.add(NewsModel.ElectionScheduleItem(it, detail))
            }
        val cache = if (detail) {
            newsDb.searchDao().getNewsByType(ElectionNewType.SCHEDULE_DETAIL.value)
        } else {
            newsDb.searchDao().getNewsByType(ElectionNewType.SCHEDULE.value)
        }
        cache.filter { true }
            .forEach {
                newModels.add(NewsModel.CommonNewsItem(it))
            }
        // A detail page with no stored news shows a bottom item in place of an empty body. The
        // timeline view never adds one.
        if (detail && cache.isEmpty()) {
            newModels.add(NewsModel.ElectionScheduleBottomItem(""))
        }
        // postValue is used because this runs on the IO dispatcher.
        scheduleNewsLiveData.postValue(newModels)
    }

    /**
     * The candidate is looked up in the MMKV cache on the calling thread before any job starts. It
     * is null if the cache has no entry with this id.
     */
    fun loadSingleCandidateNews(candidateId: Int) {
        if (!hasMoreSingleCandidate) {
            return
        }
        val candidate = getCandidateById(candidateId)
        if (TextUtils.isEmpty(singleCandidateToken)) {
            if (singleCandidateJob?.isActive == true) {
                return
            }
            singleCandidateJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                // As on a schedule's detail page, the first page drops the rows of the candidate
                // shown before, so the list holds this candidate's news only.
                loadScheduleDetail(ElectionNewType.SINGLE_CANDIDATE.value)
                // Paging state changes only when both requests succeed. If either fails, the zip
                // emits nothing, so candidateDetail and singleCandidateToken stay as they were.
                ApiClient.request { it.fetchElectionCandidateDetail(candidateId) }
                    .catch { it.toString() }
                    .zip(
                        ApiClient.request { it.fetchElectionCandidateNews(candidateId, "") }
                            .catch { it.toString() }
                    ) { detail, news -> detail to news }
                    .collect { (detail, news) ->
                        candidateDetail = detail.data
                        loadSingleCandidate(news.data, candidateDetail, candidate)
                    }
            }
        } else {
            if (singleCandidateJob?.isActive == true) {
                return
            }
            singleCandidateJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                ApiClient.collectResult(
                    ApiClient.request { it.fetchElectionCandidateNews(candidateId, singleCandidateToken) }
                        .catch { it.toString() }
                ) {
                    loadSingleCandidate(it.data, candidateDetail, candidate)
                }
            }
        }
    }

    /**
     * Uses the same paging and rebuild steps as scheduleNews, for the single-candidate list. The
     * header is added only when both the fetched detail and the cached candidate exist.
     */
    suspend fun loadSingleCandidate(
        data: PageResponse<News>?,
        detail: ElectionCandidateDetail?,
        candidate: ElectionCandidate?
    ) {
        data?.let { page ->
            if (TextUtils.isEmpty(page.token)) {
                hasMoreSingleCandidate = false
            } else {
                hasMoreSingleCandidate = true
                singleCandidateToken = page.token
            }
            if (!data.list.isNullOrEmpty()) {
                saveSingleCandidateNews(data.list)
            }
        }

        val newModels = arrayListOf<NewsModel>()
        if (detail != null && candidate != null) {
            newModels.add(NewsModel.ElectionSingleCandidateItem(detail, candidate))
        }
        // Rows are read by the SINGLE_CANDIDATE type alone, so which candidate they belong to
        // depends on the clearing done before the first page.
        val cache = newsDb.searchDao().getCandidateNewsByType(ElectionNewType.SINGLE_CANDIDATE.value)
        cache.filter { true }
            .forEach {
                newModels.add(NewsModel.CommonNewsItem(it))
            }
        singleCandidateNewsLiveData.postValue(newModels)
    }

    /**
     * On the first page, when the MMKV candidate cache is empty, the candidates and the first
     * summary page are fetched together; otherwise only the summary is requested. Later pages
     * always go through requestCandidateNews.
     */
    fun loadCandidateAndNews() {
        if (!hasMoreCandidates) {
            return
        }
        if (TextUtils.isEmpty(candidateToken)) {
            if (candidateJob?.isActive == true) {
                return
            }
            val loadCandidatesFromCache = loadCandidatesFromCache()
            if (loadCandidatesFromCache.isEmpty()) {
                candidateJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
                    ApiClient.request { it.fetchElectionCandidate() }
                        .catch { it.toString() }
                        .zip(
                            ApiClient.request { it.fetchElectionCandidateSummary("") }
                                .catch { loadCandidateSummary(null) }
                        ) { candidates, news -> candidates to news }
                        .collect { (candidates, news) ->
                            candidates.data?.list?.let { list ->
                                list.forEachIndexed { index, electionCandidate ->
                                    electionCandidate.num = index + 1
                                }
                                // Candidates are numbered from 1 in server order before caching,
                                // so the third entry gets num 3. loadCandidateSummary then reads
                                // this cache back for its header.
                                MmkvStore.setArray(
                                    "mmkv_key_candidates",
                                    list
                                )
                            }
                            loadCandidateSummary(news.data)
                        }
                }
            } else {
                // With a cached list the candidate request is skipped, and the summary's first
                // page is fetched with the still-empty candidateToken.
                requestCandidateNews()
            }
        } else {
            requestCandidateNews()
        }
    }

    /**
     * Fetches the summary page for the current candidateToken. It returns early while another
     * candidate load runs, including one started by loadCandidateAndNews.
     */
    fun requestCandidateNews() {
        if (candidateJob?.isActive == true) {
            return
        }
        candidateJob = viewModelScope.launch(Dispatchers.IO + ExceptionHandler) {
            ApiClient.collectResult(
                ApiClient.request { it.fetchElectionCandidateSummary(candidateToken) }
                    .catch { it.toString() }
            ) {
                loadCandidateSummary(it.data)
            }
        }
    }

    /**
     * The header is always the cached candidate list, copied into a new ArrayList, followed by
     * stored rows read with the SUMMARY_CANDIDATE value. A null page only re-posts this.
     */
    suspend fun loadCandidateSummary(data: PageResponse<News>?) {
        data?.let { page ->
            if (TextUtils.isEmpty(page.token)) {
                hasMoreCandidates = false
            } else {
                hasMoreCandidates = true
                candidateToken = page.token
            }
            if (!data.list.isNullOrEmpty()) {
                saveCandidateNews(data.list)
            }
        }
        val newModels = arrayListOf<NewsModel>()
        newModels.add(NewsModel.ElectionCandidateSummary(ArrayList(loadCandidatesFromCache())))
        newsDb.searchDao().getNewsById(ElectionNewType.SUMMARY_CANDIDATE.value)
            .filter { true }
            .forEach {
                newModels.add(NewsModel.CommonNewsItem(it))
            }
        candidateNewsLiveData.postValue(newModels)
    }

    /**
     * Tags each News in place, with its media id as newsType and a fixed type string, and updates
     * it through savedNewsDao. It then inserts one link row per news id under SUMMARY_CANDIDATE.
     * The caller's News objects keep these changes.
     */
    suspend fun saveCandidateNews(data: List<News>) {
        val targetList = arrayListOf<ElectionNews>()
        data.forEach {
            it.apply {
                newsType = mediaId.toString()
                type = "election_candidate"
                targetList.add(
                    ElectionNews(newsId, ElectionNewType.SUMMARY_CANDIDATE.value)
                )
            }
        }
        data.forEach {
            newsDb.savedNewsDao().updateNews(it)
        }
        newsDb.searchDao().insertNews(targetList)
    }

    /**
     * Works like saveCandidateNews, but the link type follows detail: SCHEDULE_DETAIL for a day's
     * page and SCHEDULE for the timeline.
     */
    suspend fun saveScheduleNews(data: List<News>, detail: Boolean) {
        val targetList = arrayListOf<ElectionNews>()
        data.forEach {
            it.apply {
                newsType = mediaId.toString()
                type = "election_schedule"
                if (detail) {
                    targetList.add(
                        ElectionNews(newsId, ElectionNewType.SCHEDULE_DETAIL.value)
                    )
                } else {
                    targetList.add(
                        ElectionNews(newsId, ElectionNewType.SCHEDULE.value)
                    )
                }
            }
        }
        data.forEach {
            newsDb.savedNewsDao().updateNews(it)
        }
        newsDb.searchDao().insertNews(targetList)
    }

    /**
     * Link rows use SINGLE_CANDIDATE. They are not scoped by candidate id; the first page of a
     * candidate clears the rows of the one before.
     */
    suspend fun saveSingleCandidateNews(data: List<News>) {
        val targetList = arrayListOf<ElectionNews>()
        data.forEach {
            it.apply {
                newsType = mediaId.toString()
                type = "election_candidate"
                targetList.add(
                    ElectionNews(newsId, ElectionNewType.SINGLE_CANDIDATE.value)
                )
            }
        }
        data.forEach {
            newsDb.savedNewsDao().updateNews(it)
        }
        newsDb.searchDao().insertNews(targetList)
    }

    companion object {

        /**
         * Scans the cache in order and returns the first candidate with this id, or null. With
         * cached ids 3, 7, 7 and candidateId 7, it returns the first of the two 7 entries.
         */
        fun getCandidateById(candidateId: Int): ElectionCandidate? {
            val candidate = arrayListOf<ElectionCandidate>()
            loadCandidatesFromCache()
                .filter { true }
                .forEach {
                    if (it.id == candidateId) {
                        candidate.add(it)
                    }
                }
            return if (candidate.isEmpty()) {
                null
            } else {
                candidate[0]
            }
        }

        /**
         * Reads a count from mmkv_key_candidates_array_index, then parses the JSON string under
         * each key from mmkv_key_candidates0 up to the count minus one. Empty or missing strings
         * are skipped, and a count of 0 gives an empty list.
         */
        fun loadCandidatesFromCache(): List<ElectionCandidate> {
            var tempValue = ""
            val newCandidates = arrayListOf<ElectionCandidate>()
            try {
                val arrayCount = try {
                    MMKV.defaultMMKV().decodeInt("mmkv_key_candidates_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (index in 0 until arrayCount) {
                    val indexKey = "mmkv_key_candidates$index"
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString(indexKey) ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    if (!TextUtils.isEmpty(tempValue)) {
                        // A parse failure jumps to the outer catch. Entries parsed before it stay
                        // in newCandidates and are returned, and tempValue still holds the failing
                        // string for the report.
                        newCandidates.add(GsonHolder.getGson().fromJson(tempValue, object : TypeToken<ElectionCandidate>() {}.type))
                    }
                }
            } catch (t: Throwable) {
                // report the broken cache and drop it
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    // cached user, falling back to the stored auth model
                    val currentUser = if (UserCenter.user != null) {
                        UserCenter.user
                    } else {
                        val authModel = try {
                            val authJson = (try {
                                MMKV.defaultMMKV().decodeString("key_auth_model")
                            } catch (e: Exception) {
                                e.toString()
                                null
                            }) ?: ""
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (e: Exception) {
                            e.toString()
                            null
                        }
                        // The decoded user is stored in UserCenter.user, so a later report takes
                        // the first branch.
                        UserCenter.user = authModel?.user
                        UserCenter.user
                    }
                    // The user and the raw value are set as custom keys before recordException, so
                    // they are attached to this report.
                    logger.setCustomKey("User", currentUser?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key mmkv_key_candidates, tempValue $tempValue, class ${ElectionCandidate::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(t)
                    //delete array cache
                    MMKV.defaultMMKV().apply {
                        // All indexed keys and the count are removed. The next call then returns
                        // an empty list, and loadCandidateAndNews fetches the candidates from the
                        // server again.
                        val arrayCount = try {
                            MMKV.defaultMMKV().decodeInt("mmkv_key_candidates_array_index")
                        } catch (e: Exception) {
                            e.toString()
                            0
                        }
                        for (index in 0 until arrayCount) {
                            val indexKey = "mmkv_key_candidates$index"
                            removeValueForKey(indexKey)
                        }
                        removeValueForKey("mmkv_key_candidates_array_index")
                    }
                } catch (e: Exception) {
                    // Failures while reporting or clearing are swallowed, so the function still
                    // returns the partial list.
                    e.toString()
                }
            }
            return newCandidates
        }

        /**
         * Sets isFollow on every cached entry whose id matches, then writes the whole list back
         * under mmkv_key_candidates. targets holds the same objects as candidates, so the change
         * is part of what is written. An id not in the cache rewrites the list unchanged.
         */
        fun updateCandidateFollow(candidate: ElectionCandidate) {
            val candidates = loadCandidatesFromCache()
            val targets = arrayListOf<ElectionCandidate>()
            candidates.filter { true }
                .forEach {
                    if (it.id == candidate.id) {
                        targets.add(it)
                    }
                }
            targets.forEach {
                it.isFollow = candidate.isFollow
            }
            MmkvStore.setArray(
                "mmkv_key_candidates",
                candidates
            )
        }
    }
}

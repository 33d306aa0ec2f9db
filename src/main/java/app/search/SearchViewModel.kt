/*
 * Drives a search screen by running three paged searches (media accounts, news articles and user
 * posts) on the IO dispatcher inside viewModelScope and publishing each result through LiveData.
 * Media paging advances a page number from each response's nextPage, while news and post paging
 * send back an opaque token, and an empty token ends paging. News items are saved to the local
 * database along with SearchNews rows for the keyword, and the list is then read back from there.
 * Post results build up in searchResults until newSearch clears them and cancels the running job
 * under the same lock.
 */
package app.search

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.SearchNews
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.req.RecommendMediaReq
import app.home.FollowViewModel
import app.newsrepo.mmkv.MMKVNewsRepository
import app.api.ApiHolder
import app.util3.CoroutineErrorHandler
import app.request.ProviderRequest
import app.request.ErrorPredicate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import java.util.concurrent.CancellationException

class SearchViewModel : FollowViewModel() {

    val tags = MutableLiveData<List<String>>()
    val keywordLiveData = MutableLiveData<String>()
    /**
     * Keyword that getSearchMedias sends; while it is empty, that method makes no request.
     */
    val searchKeyword = MutableStateFlow("")
    val recommendResult = MutableLiveData<Boolean>()

    val searchNewsLiveData = MutableLiveData<NewsLiveData>()
    val searchMediasLiveData = MutableLiveData<List<NewsMedia>>()

    /**
     * Set false once a news response returns an empty token, and set true again only when
     * getSearchNews is called with isFirstPage true.
     */
    private var hasMoreNews = true
    /**
     * Cleared when a media response's nextPage equals the page just requested; while it is false,
     * getSearchMedias does nothing.
     */
    var hasMoreMedias = true

    private var newsToken = ""

    /**
     * Page that getSearchMedias requests next; it is replaced by each response's nextPage.
     */
    var pageNo = 1
    /**
     * True when the media page just handled was page 1, because it is computed before pageNo
     * advances.
     */
    var isFirstPage = true

    /**
     * The running post search; searchPost starts no second one while this is active, and newSearch
     * cancels it.
     */
    private var searchJob: Job? = null

    private val followRepository = MMKVNewsRepository()

    private var hasMorePosts = true
    private var postToken = ""
    /**
     * Every post loaded since the last newSearch, in arrival order; its monitor guards it because
     * newSearch clears it on the caller's thread while handlePostResponse appends on IO.
     */
    private val searchResults = ArrayList<News>()
    val postResultsLiveData = MutableLiveData<List<NewsModel>>()
    private val newsDb by lazy { NewsDb.getInstance(NewsApplication.Companion.getContext()) }


    fun getSearchMedias() {

        if (hasMoreMedias && searchKeyword.value.isNotEmpty()) {

            viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {

                val request = ApiHolder.requestFlow {
                    val map = HashMap<String, Any>()
                    map["key_word"] = searchKeyword.value
                    map["page_no"] = pageNo
                    map["page_size"] = 20
                    searchMediaInfo(map)
                }

                ApiHolder.collectResult(request, ProviderRequest(true, object : ErrorPredicate {
                    override fun test(e: Throwable): Boolean = e is CancellationException
                }), {
                    // This callback gets no response, so it posts an empty list to leave the UI
                    // with a result.
                    isFirstPage = pageNo == 1
                    searchMediasLiveData.postValue(ArrayList())
                }) { response ->
                    response.apply {
                        isFirstPage = pageNo == 1
                        // Example: requesting page 1 and getting nextPage 2 keeps paging and moves
                        // pageNo to 2; requesting page 3 and getting nextPage 3 marks the last
                        // page.
                        if (nextPage != pageNo) {
                            hasMoreMedias = true
                            pageNo = this.nextPage
                        } else {
                            hasMoreMedias = false
                        }

                        if (this.list.isNullOrEmpty()) {
                            searchMediasLiveData.postValue(ArrayList())
                        } else {
                            // Media whose id is in the locally stored followed list get follow =
                            // 1, and all others keep the value from the response.
                            val idList =
                                repository.newsDb.newsMediaDao().getFollowedMediaIdList()
                            this.list.forEach { media ->
                                if (idList.contains(media.mediaId)) {
                                    media.follow = 1
                                }
                            }

                            searchMediasLiveData.postValue(this.list)
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the full post list on every response: it wraps a snapshot of earlier searchResults
     * as NorPostItem, then appends the new items. A null response reposts the existing list and
     * leaves the token state unchanged, and an empty token stops further pages.
     */
    internal suspend fun handlePostResponse(response: PageResponse<News>?) {
        val currentResults = ArrayList<NewsModel>()
        // Captured so the loop below can notice that newSearch cancelled this search.
        val job = coroutineContext[Job]
        synchronized(searchResults) {
            searchResults.forEach {
                val model = NewsModel.NorPostItem(it)
                currentResults.add(model)
            }
        }

        if (response == null) {
            postResultsLiveData.postValue(currentResults)
            return
        }

        if (TextUtils.isEmpty(response.token)) {
            hasMorePosts = false
        } else {
            hasMorePosts = true
            postToken = response.token
        }

        if (response.list.isNullOrEmpty()) {
            postResultsLiveData.postValue(currentResults)
            return
        }

        // Each item gets its id reset and is written to the database, then read back. Only items
        // the query finds are kept, and the stored copy is used, not the network object.
        response.list.forEach {
            it.resetNewsId()
            newsDb.getSavedNewsDao().updateNews(it)
            val news = newsDb.getSavedNewsDao().queryNewsByNewsId(it.newsId)
            if (news != null) {
                synchronized(searchResults) {
                    // Checked inside the lock: newSearch cancels the job in the same lock where it
                    // clears the list, so an item from a cancelled search throws here instead of
                    // leaking into the new results.
                    job?.ensureActive()
                    searchResults.add(news)
                }
                val sectionItems = news.realPostContent
                val model = NewsModel.NorPostItem(news)
                currentResults.add(model)
            }
        }
        postResultsLiveData.postValue(currentResults)
    }

    /**
     * The isFirstPage parameter, not the field of that name, is what restarts token paging here.
     */
    fun getSearchNews(searchKey: String, isFirstPage: Boolean, isTag: Boolean) {
        if (searchKey.trim().isEmpty()) return

        if (isFirstPage) {
            newsToken = ""
            hasMoreNews = true
        }

        if (hasMoreNews) {

            viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {

                val resultList = ArrayList<NewsModel>()
                val newsLiveData = NewsLiveData(resultList, 0)

                val request = ApiHolder.requestFlow {
                    val map: HashMap<String, Any>
                    // isTag chooses whether searchKey is sent as the tag or as key_word.
                    if (isTag) {
                        map = HashMap()
                        map["token"] = newsToken
                        map["tag"] = searchKey
                    } else {
                        map = HashMap()
                        map["token"] = newsToken
                        map["key_word"] = searchKey
                    }
                    searchNews(map)
                }

                ApiHolder.collectResult(request, ProviderRequest(true, object : ErrorPredicate {
                    override fun test(e: Throwable): Boolean = e is CancellationException
                }), {
                    newsLiveData.news = ArrayList()
                    searchNewsLiveData.postValue(newsLiveData)

                }) { response ->

                    response.apply {

                        newsToken = token
                        // An empty or null token means the server has no further page.
                        hasMoreNews = !(TextUtils.isEmpty(newsToken))

                        if (this.list.isNullOrEmpty()) {
                            newsLiveData.news = ArrayList()
                        } else {
                            // Only a first page that returns items clears the saved search rows;
                            // later pages add to them.
                            if (isFirstPage) repository.clearSearchNews()
                            val searchNewsEntities = ArrayList<SearchNews>()
                            this.list.filterNotNull().forEach {
                                it.resetNewsId()
                            }

                            this.list.filterNotNull().forEach {
                                // Items are marked as search results, and newsType holds the media
                                // id as text.
                                it.type = "search"
                                it.newsType = it.mediaId.toString()
                                repository.insertNews(it)
                                // Links the news id to the keyword so that getNewsBySearchKey can
                                // find it.
                                val searchDbNews = SearchNews(it.newsId, searchKey, it.linkUrl)
                                searchNewsEntities.add(searchDbNews)
                            }
                            repository.saveSearchNews(searchNewsEntities)
                        }

                        // results are always read back from the local database
                        val list = repository.newsDb.getSavedNewsDao().getNewsBySearchKey(searchKey)
                        // The posted list holds everything the database returns for searchKey,
                        // earlier pages included, and not only this page.
                        val newsList = ArrayList<NewsModel>()
                        for (news in list) {
                            val model = NewsModel.SearchNewsItem(news)
                            newsList.add(model)
                        }
                        newsLiveData.news = newsList

                        searchNewsLiveData.postValue(newsLiveData)
                    }
                }

            }
        }
    }

    /**
     * A cancelled Job stops reporting isActive at once, so the searchPost call after the reset can
     * start a new job immediately.
     */
    fun newSearch(searchKey: String) {
        synchronized(searchResults) {
            searchJob?.cancel()
            hasMorePosts = true
            postToken = ""
            searchResults.clear()
        }
        searchPost(searchKey)
    }

    fun searchPost(searchKey: String) {

        // A call made while a search is still running is dropped and does not queue.
        if (hasMorePosts && (searchJob == null || !searchJob!!.isActive)) {

            searchJob = viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {

                val newsFlow = ApiHolder.requestFlow {
                    // Example: the first request has an empty postToken and sends refresh_mode 0,
                    // and later pages send the held token with refresh_mode 1.
                    val refreshMode = if (!TextUtils.isEmpty(postToken)) 1 else 0
                    val map = HashMap<String, Any>()
                    map["token"] = postToken
                    map["keyword"] = searchKey
                    map["refresh_mode"] = refreshMode
                    searchUgc(map)
                }.catch {
                    it.message
                    postResultsLiveData.postValue(ArrayList())
                }

                ApiHolder.collectResult(newsFlow) { response ->
                    handlePostResponse(response as PageResponse<News>)
                }
            }
        }
    }

    /** Publishes the stored search history in [tags]; SearchHistoryLoader reads it without suspending. */
    fun updateSearchKeywords() {
        SearchHistoryLoader(this, Continuation<Any?>(EmptyCoroutineContext) {})
            .invoke(viewModelScope, Continuation(EmptyCoroutineContext) {})
    }

    fun updateKeyword(key: String) {
        keywordLiveData.value = key
    }

    /**
     * A null or empty name posts false without a request; otherwise the request's outcome decides
     * whether true or false is posted.
     */
    fun submitRecommendMedia(name: String?) {
        if (TextUtils.isEmpty(name)) {
            recommendResult.postValue(false)
        } else {
            viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
                // TextUtils.isEmpty returns true for null, so name is non-null on this branch.
                val request = ApiHolder.requestFlow { recommendNewsMedia(RecommendMediaReq(name!!)) }
                ApiHolder.collectResult(request, ProviderRequest(true, object : ErrorPredicate {
                    override fun test(e: Throwable): Boolean = e is CancellationException
                }), {
                    recommendResult.postValue(false)
                }) {
                    recommendResult.postValue(true)
                }
            }
        }
    }
}

/*
 * Pages through election discussion posts from a remote search, caches each page in the local
 * database and publishes the cached rows as a display list. loadElectionPost runs at most one IO
 * job at a time. With a blank token it calls deleteNewsBefore for the type and requests a first
 * page with refresh_mode 0; otherwise it requests the next page with refresh_mode 1. Every result
 * or failure goes through postDiscussNews, which updates paging state, stores the page via
 * savePostNews, then reloads rows from the database and posts them. A null type means
 * POST_DISCUSS.
 */
package election2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.election.ElectionNewType
import com.telrenia.android.localnews.model.election.ElectionNews
import com.telrenia.android.localnews.network.req.PageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.HashMap

class ElectionPostViewModel : ViewModel() {

    /**
     * The database handle is created on the first getDb call and reused afterwards.
     */
    private val dbLazy = lazy { NewsDb.getInstance(NewsApplication.getContext()) }

    /**
     * Holds the running load so that loadElectionPost ignores calls while it is active.
     */
    var loadJob: Job? = null

    val newsLiveData =  MutableLiveData<List<NewsModel>>()

    /**
     * Paging cursor from the last response; empty means the next load is treated as a first page.
     */
    var token = ""

    /**
     * Set to false once a response has an empty token, after which loadElectionPost returns at
     * once.
     */
    var hasMore = true

    /**
     * A null response leaves token and hasMore unchanged and only republishes the cached rows, so
     * a failed request still refreshes the list.
     */
    suspend fun postDiscussNews(pageResponse: PageResponse<News?>?, type: Int?){
        if (pageResponse != null){
            if (TextUtils.isEmpty(pageResponse.token)){
                hasMore = false
            }else{
                hasMore = true
                token = pageResponse.token
            }
            if (!pageResponse.list.isNullOrEmpty()){
                pageResponse.list.size
                // Null entries are dropped before saving.
                val list = pageResponse.list.filterNotNull()
                savePostNews(list,type)
            }

        }
        val list = mutableListOf<NewsModel>()
        // The published list is whatever getNewsPage returns for the type, not only the page just
        // fetched.
        val records = if (type == null) {
            getDb().getDraftDao().getNewsPage(ElectionNewType.POST_DISCUSS.value)
        }else{
            getDb().getDraftDao().getNewsPage(type)
        }

        records.forEach {
            list.add(NewsModel.ElectionDiscussItem(
                it
            ))
        }
        list.size
        // The footer is added only when there are rows and no further pages, so an empty list gets
        // none.
        if (list.isNotEmpty() && (!hasMore)) {
            list.add(NewsModel.BottomItem(""))
        }

        // postValue is used because this runs on an IO dispatcher thread.
        newsLiveData.postValue(list)
    }

    fun loadElectionPost(supportPart:String?,type: Int?) {
        if (hasMore.not()){
            return
        }

        if (loadJob?.isActive == true){
            return
        }
        if (TextUtils.isEmpty(token)){
            loadJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                val newsFlow = ApiHolder.requestFlow {
                    searchElectionNews(
                        HashMap<String,Any>().apply {
                            put("token",token)
                            if (supportPart != null) {
                                put("support_part",supportPart)
                            }
                            put("refresh_mode",0)
                        }
                    )
                }.catch {
                    // On error the list is republished from the cache and paging state is kept.
                    it.message
                    postDiscussNews(null, type)
                }
                ApiHolder.collectResult(newsFlow) { pageResponse ->
                    // First page: drop the cached posts of this type before storing the new ones
                    if (type == null) {
                        getDb().getDraftDao().deleteNewsBefore(ElectionNewType.POST_DISCUSS.value)
                    } else {
                        getDb().getDraftDao().deleteNewsBefore(type)
                    }
                    postDiscussNews(pageResponse, type)
                }
            }
        }else{
            // Later pages send the saved token with refresh_mode 1 and do not call
            // deleteNewsBefore.
            loadJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                val newsFlow = ApiHolder.requestFlow {
                    searchElectionNews(
                        HashMap<String,Any>().apply {
                            put("token",token)
                            if (supportPart != null) {
                                put("support_part",supportPart)
                            }
                            put("refresh_mode",1)
                        }
                    )
                }.catch {
                    it.message
                    postDiscussNews(null, type)
                }
                ApiHolder.collectResult(newsFlow) { pageResponse ->
                    postDiscussNews(pageResponse, type)
                }
            }
        }
    }

    /**
     * Every item in newsList goes to updateNews, but only items with electionContent get an
     * ElectionNews row, keyed by their rewritten newsId.
     */
    suspend fun savePostNews(newsList:List<News>,type: Int?){
        val filterList = newsList.filter { it.electionContent != null }
        val electionNewsList = mutableListOf<ElectionNews>()
        filterList.forEach {
            // The media id as text becomes newsType, and type is set to "follow".
            it.newsType = it.mediaId.toString()
            it.type = "follow"
            val fid = it.electionContent!!.newsId
            // newsId is replaced by the id from electionContent, so the link row and the updated
            // news share that id.
            it.newsId = fid
            if (type == null) {
                electionNewsList.add(ElectionNews(it.newsId,ElectionNewType.POST_DISCUSS.value))
            }else{
                electionNewsList.add(ElectionNews(it.newsId,type))
            }
        }
        newsList.forEach {
            getDb().newsDao().updateNews(it)
        }
        // Link rows are inserted after all news rows have been updated.
        getDb().getDraftDao().insertNews(electionNewsList)
    }

    fun getDb() = dbLazy.value
}

/*
 * Loads pages of posts for a subject and publishes them as NorPostItem models through newsList.
 * loadSubjectNews runs at most one IO job at a time and sends the stored token with the subject
 * id. For each page, it saves every item to the saved-news DAO and reads it back before posting.
 * The token and hasMore fields carry paging state across calls. Once a page returns an empty
 * token, later calls return at once.
 */
package app.post.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiCaller
import app.api.ApiHolder
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class SubjectNewsViewModel : ViewModel() {
    private val TAG = "SubjectNewsViewModel"
    private val newsDb by lazy { NewsDb.getInstance(NewsApplication.getInstance()) }
    val newsList = MutableLiveData<List<NewsModel>>()
    /**
     * Stays true until a page comes back with an empty token.
     */
    var hasMore = true
    /**
     * Empty on the first request, then replaced by each page's non-empty token.
     */
    var token = ""
    var loadJob: Job? = null
    /**
     * These items come first in every posted list, including the list posted on error.
     */
    private val pendingNews = ArrayList<News>()


    fun loadSubjectNews(subjectId: Long) {
        if (!hasMore) return
        // Calls made while a load is still running are ignored, so only one page request is in
        // flight.
        if (loadJob?.isActive == true) return

        loadJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val flow = ApiCaller.requestFlow(ApiHolder) {
                queryUgcBySubject(hashMapOf<String, Any>().apply {
                    put("token", token)
                    put("subject_id", subjectId.toString())
                })

            }
            // Upstream errors are caught here; they and error codes reach onError, which posts only the pending items.
            ApiCaller.collectResult(ApiHolder, flow.catch { e -> e.message }, onError = { newsList.postValue(pendingNews.map { NewsModel.NorPostItem(it) }) }) { page ->
                val newsDataList = ArrayList<NewsModel>().apply {
                    pendingNews.forEach {
                        add(NewsModel.NorPostItem(it))
                    }
                }
                // A null page posts just the pending items and leaves token and hasMore unchanged.
                if (page == null) {
                    newsList.postValue(newsDataList)
                    return@collectResult
                }
                // Example: a page token of "abc" is stored and keeps hasMore true. A token of ""
                // sets hasMore false and leaves the previous token in place.
                hasMore = if (TextUtils.isEmpty(page.token)) {
                    false
                } else {
                    token = page.token
                    true
                }
                val list = page.list
                if (list.isNullOrEmpty()) {
                    newsList.postValue(newsDataList)
                } else {
                    // Null entries are dropped, and resetNewsId runs on each item before it is
                    // saved.
                    list.filterNotNull().forEach { n ->
                        n.resetNewsId()
                        // Each item is written and then read back by newsId, so the posted model
                        // is the stored row. An item that the query does not return is left out of
                        // the list.
                        newsDb.getSavedNewsDao().updateNews(n)
                        val news = newsDb.getSavedNewsDao().queryNewsByNewsId(n.newsId)
                        if (news != null) {
                            val content = news.getRealPostContent()
                            newsDataList.add(NewsModel.NorPostItem(news))
                        }
                    }
                    newsList.postValue(newsDataList)
                }
            }
        }
    }
}

/*
 * Loads hot news page by page with a server-issued token, stores it as top news and posts the
 * stored list to topNewsLive. Page 0 resets the token and, once a non-empty reply arrives, clears
 * the stored top news. Later pages send the last token and add to what is stored.
 */
package hotnews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.TopNews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HotNewsViewModel : ViewModel() {

    val topNewsLive = MutableLiveData<List<News>>()
    private val repository: NewsRepository
    
    init {
        val localNewsDb = NewsDb.getInstance(NewsApplication.appHelper.getContext())
        repository = NewsRepository(localNewsDb)
    }

    private val newsIds = ArrayList<Long>()
    private var token = ""
    private var isFirstPage = true
    private var loadJob: Job? = null

    fun loadTopNews(page: Int) {
        // A call while a load is still running is dropped, not queued.
        if (loadJob?.isActive == true) {
            return
        }
        loadJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            newsIds.clear()
            if (page == 0) {
                token = ""
                isFirstPage = true
            } else {
                // An empty token means the last reply gave no next page, so the call ends without
                // posting anything.
                if (token.isEmpty()) { return@launch }
                isFirstPage = false
            }
            val apiResult = ApiHolder.request {
                fetchHotNews(HashMap<String, Any>().also {
                    it["token"] = token
                    it["scene"] = 0
                })
            }
            val resp = apiResult.data
            // Errors and missing replies post an empty list for any page.
            if (apiResult.error != null || resp == null) {
                topNewsLive.postValue(ArrayList())
                return@launch
            }

            val list = resp.data?.list
            // A missing token becomes empty, so the next later-page call stops at the check above;
            // for example, a reply with token t1 lets page 1 send t1.
            token = resp.data?.token ?: ""
            if (list.isNullOrEmpty()) {
                topNewsLive.postValue(ArrayList())
                return@launch
            }
            if (page == 0) {
                repository.clearTopNews()
            }
            // IDs are reset before the TopNews rows are built, since each row takes newsId.
            list.forEach { news ->
                news.resetNewsId()
            }
            val topNewsList = list.map { TopNews(it.newsId) }
            repository.insertTopNews(topNewsList)
            list.forEach { news ->
                news.newsType = news.mediaId.toString()
                news.type = "top"
                repository.updateNews(news)
            }
            // Posts the stored top news (every page so far) in the order they came.
            topNewsLive.postValue(repository.db.savedNewsDao().queryTopTab())
        }
    }

}

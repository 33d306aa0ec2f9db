/*
 * Holds a user's liked-content list, a loading flag and one news item as LiveData, and loads the
 * full content for an item according to its type. Posts use the stored copy if present; otherwise
 * they fetch the UGC detail, tag it as a post, save it and re-read it. Discuss items always yield
 * null. Every other type follows the post path through the news-info request. All work runs on the
 * IO dispatcher and reports through postValue, and the loading flag goes true before a request and
 * false from either of its callbacks.
 */
package app.mycontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.rsp.NewsInfoRsp
import com.telrenia.android.localnews.network.rsp.UgcDetailInfoRsp
import com.telrenia.android.localnews.network.rsp.UserContent
import app.api.ApiHolder
import app.request.ErrorPredicate as ErrorFilter
import app.request.ProviderRequest as RequestConfig
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class MyContentLikeViewModel : ViewModel() {
    /**
     * Built on the app-wide database instance; it serves both the local lookup and the save of
     * fetched news.
     */
    val repository = NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))
    /**
     * The first value is the next page number, or -1 when a page request fails; the second is that
     * page's items.
     */
    val userLikeList = MutableLiveData<Pair<Int,List<UserContent>>>()
    /**
     * True only while a network fetch for missing content runs; a local hit never sets it.
     */
    val loadingState = MutableLiveData<Boolean>()
    /**
     * Null tells observers that no content could be shown for the requested item.
     */
    val newsLiveData = MutableLiveData<News?>()

    // Uses the locally stored copy if there is one, otherwise loads it from the server and stores it.
    fun fetchFullContent(type: Int, newsId: Long){
        if (type == ObjTypeEnum.Post.type) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                val data = repository.getNews(newsId)
                if (data != null) {
                    newsLiveData.postValue(data)
                } else {
                    loadingState.postValue(true)
                    ApiHolder.collectResult(
                        ApiHolder.requestFlow {
                            // The detail endpoint takes the id as a string under the news_id key.
                            fetchUgcDetail(hashMapOf<String, Any>("news_id" to newsId.toString()))
                        },
                        RequestConfig(true, ErrorFilter { e -> e is CancellationException }),
                        {
                            loadingState.postValue(false)
                            newsLiveData.postValue(null)
                        }
                    ) { rsp: UgcDetailInfoRsp ->
                        loadingState.postValue(false)
                        val news = rsp.news
                        // A successful response without a news body is handled like a failure and
                        // posts null.
                        if (news == null) {
                            newsLiveData.postValue(null)
                            return@collectResult
                        }
                        // Tags the fetched item as a post before saving it.
                        news.objType = ObjTypeEnum.Post.type
                        repository.saveNews(news)
                        // Re-reads from the repository instead of posting rsp.news, so observers
                        // get what was stored.
                        newsLiveData.postValue(repository.getNews(news.newsId))
                    }
                }
            }
        } else if (type == ObjTypeEnum.Discuss.type) {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                // Discuss items are never looked up, so observers always receive null.
                newsLiveData.postValue(null)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                var data = repository.getNews(newsId)
                if (data != null) {
                    newsLiveData.postValue(data)
                } else {
                    loadingState.postValue(true)
                    ApiHolder.collectResult(
                        ApiHolder.requestFlow {
                            fetchNewsInfo(FullNewsReq(newsId))
                        },
                        RequestConfig(true, ErrorFilter { e -> e is CancellationException }),
                        {
                            loadingState.postValue(false)
                            newsLiveData.postValue(null)
                        }
                    ) { rsp: NewsInfoRsp ->
                        loadingState.postValue(false)
                        val news = rsp.news
                        if (news == null) {
                            newsLiveData.postValue(null)
                            return@collectResult
                        }
                        // Prepares the detail content before saving; unlike posts, objType is left
                        // as the server sent it.
                        news.detailNewsSetContent()
                        repository.saveNews(news)
                        // Looks up by the requested newsId, not news.newsId; if the two differ, or
                        // nothing was stored, null is posted.
                        data = repository.getNews(newsId)
                        if (data != null) {
                            newsLiveData.postValue(data)
                        } else {
                            newsLiveData.postValue(null)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Fetches favorites page by page and caches each page in the saved-news table under type "favor".
 * It then publishes every cached favorite to favorLiveData, with separators between items. pageNo
 * keeps the paging position across loadFavor calls, and refreshAll restarts it at 1. A failed
 * request posts an empty list.
 */
package app.favor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.NewsCoroutines
import app.api.ApiHolder

class FavorNewsViewModel : ViewModel() {
    val db = NewsDb.getInstance(NewsApplication.getInstance())

    val favorLiveData = MutableLiveData<ArrayList<FavorNews>>()

    // Page to request next; 0 once there are no more pages
    var pageNo = 1

    fun loadFavor(refreshAll: Boolean) {
        if (refreshAll) {
            pageNo = 1
        }
        // Once paging has ended, no request is made until a refresh.
        if (pageNo == 0) {
            return
        }
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            ApiHolder.collectResult(
                ApiHolder.requestFlow {
                    // Requests page pageNo with size 20. On success pageNo becomes resp.nextPage
                    // unless that equals the page just asked for, in which case it becomes 0. For
                    // example, asking for page 3 and getting nextPage 3 ends paging.
                    fetchCollectionList(
                        PageReq(pageNo, 20)
                    )
                },
                onError = {
                    favorLiveData.postValue(ArrayList())
                },
                onSuccess = { resp ->
                    pageNo = if (resp.nextPage != pageNo) resp.nextPage else 0
                    resp.list?.filterNotNull()?.let { list ->
                        val allNews = ArrayList<News>()
                        list.forEach {
                            it.newsType = "favor"
                            it.type = "favor"
                            allNews.add(it)
                        }
                        // Rows for this page's ids are deleted before each item is written back
                        // through updateNews.
                        db.getSavedNewsDao().deleteByTypeAndIds("favor", list.map { it.newsId })
                        list.forEach {
                            db.getSavedNewsDao().updateNews(it)
                        }
                    }
                    val showData = arrayListOf<FavorNews>()
                    val favorList = db.getSavedNewsDao().queryFavorites()
                    favorList.forEachIndexed { index, news ->
                        showData.add(FavorNews.Item(news))
                        // A separator follows every item except the last, named by that item's
                        // index. For example, three favorites give Item, Separator "0", Item,
                        // Separator "1", Item.
                        if (index != favorList.size - 1) {
                            showData.add(FavorNews.Separator("$index"))
                        }
                    }
                    favorLiveData.postValue(showData)
                }
            )
        }
    }
}

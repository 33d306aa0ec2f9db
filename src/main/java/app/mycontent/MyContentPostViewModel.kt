/*
 * Holds the LiveData fields that observers watch, and hands paging and detail loading to helper
 * classes. Those helpers read and write through this view model's repository and post their
 * results back into these fields.
 */
package app.mycontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import app.news.repository.NewsRepository

class MyContentPostViewModel : ViewModel() {
    val newsRepository = NewsRepository(NewsDb.getInstance(NewsApplication.appHelper.getContext()))
    /**
     * The first value is the next page number, -1 on failure or when none is given; the second is
     * that page's items.
     */
    val pagedContentList = MutableLiveData<Pair<Int, List<News>>>()

    val loadingStatus = MutableLiveData<Boolean>()

    val newsDetail = MutableLiveData<News?>()

    suspend fun getFullContentNews(newsId: Long) = UgcFullContentNewsFetch().fetch(this, newsId)

    suspend fun fetchPage(page: Int) = UserContentListLoader().load(this, page)




}

/*
 * Exposes the read news and the outcome of marking them unread as LiveData. The repository work
 * runs on Dispatchers.IO in viewModelScope, and results reach observers through postValue.
 */
package ui.readnews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadNewsViewModel : ViewModel() {

    /**
     * Built once per view model from the database instance obtained with the application context.
     */
    val repository = NewsRepository(NewsDb.Companion.getInstance(NewsApplication.appHelper.getContext()))

    val readNewsList = MutableLiveData<List<News>>()

    /**
     * Loads the read news; posts an empty list when there are none.
     */
    fun loadReadNews() {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val newsList = repository.getReadNews()
            // Null and empty results both post an empty list, so observers never receive null from
            // this method.
            if (newsList.isNullOrEmpty()) {
                readNewsList.postValue(arrayListOf())
            } else {
                readNewsList.postValue(newsList)
            }
        }
    }

    val markUnReadResult = MutableLiveData<Boolean>()

    /**
     * MarkUnReadAction posts true only after markUnReadNews returns, so a failure leaves observers
     * of markUnReadResult without any update.
     */
    fun markUnReadAll() {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            MarkUnReadAction(this@ReadNewsViewModel).run()
        }
    }
}

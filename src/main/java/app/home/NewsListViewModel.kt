/*
 * Holds the state for a news list: a repository, a string-keyed cache, the list LiveData, and a
 * dispatcher backed by three threads.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import app.news.repository.NewsRepository

class NewsListViewModel : ViewModel() {
    val noticeRepository = NewsRepository(NewsDb.getInstance(NewsApplication.getInstance()))
    
    /**
     * LinkedHashMap keeps insertion order when iterated.
     */
    var newsCache = LinkedHashMap<String, News>()
    val newsList = MutableLiveData<List<News>>()

    val executor : ExecutorCoroutineDispatcher

    init {
        var pool: ExecutorService = Executors.newFixedThreadPool(3)
        executor = pool.asCoroutineDispatcher()
    }

    override fun onCleared() {
        super.onCleared()
        // Closing shuts down the pool, so work dispatched afterwards is rejected.
        executor.close()
    }

}

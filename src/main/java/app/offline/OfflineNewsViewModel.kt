/*
 * Holds the offline news screen's data. It loads stored offline news on an IO coroutine, wraps
 * each item as a CommonNewsItem and posts the list to newsLiveData for the activity to render.
 * Deleting one item or all items also runs on IO. Only deleteAll posts a fresh empty result;
 * deleteNews leaves the shown list unchanged.
 */
package app.offline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.withTransaction
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.launch

class OfflineNewsViewModel : ViewModel() {

    private val newsRepository = NewsRepository(NewsDb.getInstance(NewsApplication.appHelper.getContext()))
    val newsLiveData = MutableLiveData<NewsLiveData>()

    fun getOfflineNews() {
        NewsCoroutines.ioScope.launch {
            val newList = newsRepository.loadOfflineNews()
            val oldDataList = ArrayList<NewsModel>(newList.size)
            newList.forEach {
                it.newsId.toString() + it.content
                oldDataList.add(NewsModel.CommonNewsItem(it))
            }

            val news = NewsLiveData(ArrayList(), 0)
            val readList = ArrayList(oldDataList)
            news.news = readList

            // A BottomMoreItem footer is added only when at least one news item loaded, so an
            // empty load posts an empty list.
            if (news.news.isNotEmpty()) {
                readList.add(NewsModel.BottomMoreItem(""))
            }

            // postValue is used because this runs off the main thread.
            newsLiveData.postValue(news)
        }
    }

    fun deleteNews(newsId: Long) {
        NewsCoroutines.ioScope.launch {
            newsRepository.deleteNewsById(newsId)
        }
    }

    fun deleteAll() {
        NewsCoroutines.ioScope.launch {
            // The cache table is cleared inside a Room transaction, then clearOfflineNews runs;
            // the empty result is posted only after both finish.
            newsRepository.db.withTransaction {
                newsRepository.db.getOfflineNewsCacheDao().clearAll()
            }
            newsRepository.clearOfflineNews()
            val news = NewsLiveData(ArrayList(), 0)
            newsLiveData.postValue(news)
        }
    }
}

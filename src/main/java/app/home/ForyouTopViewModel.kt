package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of the For You tab's top strip (TopNewsJob, getMediaNews): the news shown for the selected
 * topic or media module, and what each one loaded before, so switching back needs no request.
 */
class ForyouTopViewModel : ViewModel() {

    val repository = NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))

    /** The news loaded per topic or media module id. */
    val newsCache = HashMap<Int, List<News>>()

    val newsList = MutableLiveData<List<News>>()

    /** Loads the top news of topic [topicId] (the header's top page at that position) into newsList. */
    fun getVideos(topicId: Int) {
        viewModelScope.launch(Dispatchers.IO) { TopNewsJob(this@ForyouTopViewModel, topicId).run() }
    }

    /** Loads the latest news of the header page's media into newsList; [moduleId] keys the cache. */
    fun getMediaVideos(moduleId: Int, item: MediaDetailModel.MediaHeaderItem) {
        viewModelScope.launch(Dispatchers.IO) { getMediaNews(moduleId, item) }
    }
}

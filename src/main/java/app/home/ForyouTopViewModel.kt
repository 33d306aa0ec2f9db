package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News

/**
 * State of the For You tab's top strip (TopNewsJob, getMediaNews): the news shown for the selected
 * topic or media module, and what each one loaded before, so switching back needs no request.
 */
class ForyouTopViewModel : ViewModel() {

    val repository = NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))

    /** The news loaded per topic or media module id. */
    val newsCache = HashMap<Int, List<News>>()

    val newsList = MutableLiveData<List<News>>()
}

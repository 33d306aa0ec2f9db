package app.mycontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.UserContent

/**
 * Holds the comment list state. The repository is built from the application context, so it never
 * holds an Activity.
 */
class MyContentCommentViewModel : ViewModel() {
    val repository: NewsRepository = NewsRepository(NewsDb.db(NewsApplication.context))

    //第一个参数为下页page_no,第二个参数是评论列表
    val userCommentList = MutableLiveData<Pair<Int, List<UserContent>>>()
    /**
     * Nothing in this view model writes these.
     */
    val isLoading = MutableLiveData<Boolean>()
    val newsContent = MutableLiveData<News>()
}

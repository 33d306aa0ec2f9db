/*
 * Holds the comment screen's state: stored records with their hidden count, paging and loading
 * flags, and the LiveData that CommentListLoadJob posts to.
 */
package app.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.model.CommentRecord

class CommentListViewModel : ViewModel() {
    val records = mutableListOf<CommentRecord>()
    var hiddenCount = 0
    var loading = false
    val commentCountData = MutableLiveData<Int>()
    /**
     * The Triple holds the has-next flag, the page's rows and the page number.
     */
    val commentsLiveData = MutableLiveData<Triple<Boolean, MutableList<CommentModel>, Int>>()
    val repository = NewsRepository(NewsDb.getDatabase(NewsApplication.appHelper.context))
    var page = 1
    var hasNextPage = true
}

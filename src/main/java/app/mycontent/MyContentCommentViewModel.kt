/*
 * Holds the state for a user's comment list. loadUserComments fetches one page on the IO
 * dispatcher into userCommentList, and loadNewsDetail hands a news id to a loader chosen by object
 * type.
 */
package app.mycontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.rsp.UserContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyContentCommentViewModel : ViewModel() {
    val repository: NewsRepository = NewsRepository(NewsDb.db(NewsApplication.context))

    //第一个参数为下页page_no,第二个参数是评论列表
    val userCommentList = MutableLiveData<Pair<Int, List<UserContent>>>()
    /**
     * Written by the loaders that loadNewsDetail starts.
     */
    val isLoading = MutableLiveData<Boolean>()
    val newsContent = MutableLiveData<News>()

    fun loadUserComments(page: Int) {
        // Each call launches its own coroutine in viewModelScope, so it is cancelled when the view
        // model is cleared, and errors go to the shared exception handler.
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler, block = UserCommentListLambda(this, page))
    }

    // Posts, election discussions and other news each have their own loader.
    fun loadNewsDetail(objType: Int, newsId: Long) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            // Any object type besides Post and Discuss, unknown values included, falls through to
            // NewsLoader.
            when (objType) {
                ObjTypeEnum.Post.type -> UgcNewsLoader(this@MyContentCommentViewModel, newsId).load()
                ObjTypeEnum.Discuss.type -> ElectionNewsLoader(this@MyContentCommentViewModel, newsId).load()
                else -> NewsLoader(this@MyContentCommentViewModel, newsId).load()
            }
        }
    }
}

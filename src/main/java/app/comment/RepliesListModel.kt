package app.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.rsp.comment.ReplyList

/**
 * The id sets outlive single pages, because only page 1 fills them from the database.
 */
class RepliesListModel : ViewModel() {
    val hiddenReplyIds = mutableSetOf<Long>()
    val likedReplyIds = mutableSetOf<Long>()
    val replyListLiveData = MutableLiveData<ReplyList?>()
    val db = NewsDb.getInstance(NewsApplication.appHelper.context)
}

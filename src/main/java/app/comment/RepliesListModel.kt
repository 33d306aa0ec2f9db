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
    /** True once the last page has come back (no replies or no next page), so no more are loaded. */
    val needRefresh: Boolean
        get() = replyListLiveData.value?.let { it.list.isEmpty() || it.nextPageNo == 0 } ?: false
    val db = NewsDb.getInstance(NewsApplication.appHelper.context)
}

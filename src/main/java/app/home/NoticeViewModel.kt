/*
 * Holds the state of the notices screen and starts its coroutines on viewModelScope, so they are
 * cancelled when the view model is cleared. onNoticeClick routes by notice type to one of three
 * lookups, each of which fills newsDetail. loadMoreNotice keeps the paging fields and calls
 * getNotice. The reminder methods hand this view model to top-level helpers, which report back
 * through its LiveData fields.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NoticeModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.news.repository.NewsRepository

class NoticeViewModel : ViewModel() {
    val db = NewsDb.getInstance(NewsApplication.getInstance())
    
    val noticeRepository = NewsRepository(db)
    
    // LiveData
    val noticeList = MutableLiveData<List<NoticeModel>>()
    val newsDetail = MutableLiveData<News>()
    val loadingState = MutableLiveData<Boolean>()
    val clickResult = MutableLiveData<Pair<Long, Boolean>>()
    val refreshing = MutableLiveData<Boolean>()
    val pageState = MutableLiveData<Triple<Boolean, Long, Long?>>()
    
    /**
     * Accumulates notices across pages; only a first-page load clears it.
     */
    val noticeItems = ArrayList<NoticeModel>()
    var lastNoticeId: Long = -1
    var lastTimestamp: Long = 0L
    /**
     * Starts true and is read by loadMoreNotice to stop paging; nothing in this class sets it.
     */
    var hasMore: Boolean = true
    
    /**
     * 处理通知点击
     */
    fun onNoticeClick(noticeType: Int, objId: Long) {
        // Posts and election discussions are looked up by objId locally first, then on the
        // server; other types only locally.
        if (noticeType == ObjTypeEnum.Post.type) {
            UpEventUtils.logEvent("Notice_Post_Click", "from", "Ugc")
            // IO dispatcher for database and network work. The handler catches uncaught exceptions
            // so a failed lookup does not crash the app.
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                // The stored copy, or else the one fetched from the server, goes to newsDetail.
                getUgcFullContentNews(objId)
            }
        } else if (noticeType == ObjTypeEnum.Discuss.type) {
            UpEventUtils.logEvent("Notice_Post_Click", "from", "Election")
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                getElectionFullContentNews(this@NoticeViewModel, objId)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                // Other notice types are looked up only in the local database by objId.
                newsDetail.postValue(noticeRepository.getNewsByNewsId(objId))
            }
        }
    }
    /** Loads the next page of notices of one type; the first page starts the list over. */
    fun loadMoreNotice(noticeType: Int, loadFirstPage: Boolean) {
        // With loadFirstPage=false and hasMore=false, the call does nothing. With
        // loadFirstPage=true, it loads regardless of hasMore.
        if (!loadFirstPage && !hasMore) return
        if (loadFirstPage) {
            lastTimestamp = 0L
            noticeItems.clear()
        }
        // Launched without a dispatcher, so getNotice starts on viewModelScope's default, the main
        // thread on Android.
        viewModelScope.launch { getNotice(noticeType) }
    }

    fun commentRemindNetwork(remindType: Int, objType: Int, newsId: Long, commentId: Long, replyId: Long, noticeFlag: Boolean) {
        // All six arguments are handed to CommentRemindCoroutine, whose run() does the work.
        viewModelScope.launch { CommentRemindCoroutine(this@NoticeViewModel, commentId, replyId, remindType, objType, newsId, noticeFlag).run() }
    }

    fun deleteRemindNetwork(remindId: Long) {
        viewModelScope.launch { deleteRemind(this@NoticeViewModel, remindId) }
    }
}

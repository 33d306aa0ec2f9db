package app.dialog

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.api.ApiHolder
import app.base.BaseDialogFragment
import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.kr.databinding.DialogDeleteCommentBinding
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.util3.setOnDebouncedClick
import app.util3.showToastRes
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom-sheet style dialog that deletes a comment or reply after the user confirms; all four
 * constructor values are sent with the delete request and then carried in the posted event.
 */
class DelCommentDialog(
    private val objType: Int,
    private val newsId: Long,
    private val commentId: Long,
    private val replyId: Long,
) : BaseDialogFragment<DialogDeleteCommentBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Loading dialog shown while the delete request runs and dismissed as soon as it returns,
     * whatever the outcome.
     */
    private val viewModel by lazy { LoadingDialogFragment() }

    private val newsDb = NewsDb.getInstance(NewsApplication.appHelper.get())

    override fun createBinding(): DialogDeleteCommentBinding {
        return DialogDeleteCommentBinding.inflate(LayoutInflater.from(context))
    }

    override fun initData() {

    }

    override fun initListeners() {
        binding?.run {
            // Tapping the root content closes the dialog without deleting anything.
            clRootContent.setOnDebouncedClick { dismissDialog() }
            // The delete row only opens a confirmation dialog; the request runs solely from its OK
            // callback, and cancelling there also closes this dialog.
            llDel.setOnDebouncedClick {

               // 删除评论
                CommonTitleBtnDialog(
                    R.string.App_Comment_delete,
                    R.string.App_Comment_Suredelete,
                    onOkClick = {
                        requireActivity().lifecycleScope.launch {
                            viewModel.showFragment(parentFragmentManager)

                            // The request is built and sent on the IO dispatcher; its result is
                            // destructured into a response and an exception.
                            val (ret, ex) = withContext(Dispatchers.IO) {
                                val map = hashMapOf<String, String>()
                                map["obj_type"] = objType.toString()
                                map["news_id"] = newsId.toString()
                                map["comment_id"] = commentId.toString()
                                map["reply_id"] = replyId.toString()

                                ApiHolder.request { it.deleteComment(map) }
                            }

                            // The loading dialog is dismissed before any result check, so neither
                            // the failure returns nor the success path leave it showing.
                            viewModel.dismissDialog()
                            // A thrown exception, a null response, a non-zero code or null data
                            // all count as failure. They show a toast and return early, which
                            // leaves this dialog open.
                            if (ex != null || ret == null) {
                                showToastRes(R.string.App_Common_Action_Fail)
                                return@launch
                            }
                            if (ret.code != 0 || ret.data == null) {
                                showToastRes(R.string.App_Common_Action_Fail)
                                return@launch
                            }

                            showToastRes(R.string.App_Common_Action_Success)

                            // The locally saved news row is updated only if one exists for newsId:
                            // commentCountAdd(-1) is applied and the resulting commentCount is
                            // written back through the DAO.
                            withContext(Dispatchers.IO) {
                                val dao = newsDb.getSavedNewsDao()
                                val news = dao.queryNewsByNewsId(newsId)
                                news?.apply {
                                    this.commentCountAdd(-1)
                                    dao.updateCommentCount(newsId, commentCount)
                                }
                                return@withContext
                            }

                            val event = DelCommentEvent(newsId, commentId, replyId, objType)
                            // If no event bus is available, no event is posted, but the dialog is
                            // still dismissed.
                            val eventBus = EventBusHolder.get() as EventBus?
                            if (eventBus != null) {
                                // events are keyed by their class name
                                eventBus.channel(false).post(DelCommentEvent::class.java.name, event)
                            }
                            dismissDialog()
                        }
                    },
                    onCancelClick = {
                        dismissDialog()
                    }
                ).showFragment(parentFragmentManager)

            }
        }
    }
}

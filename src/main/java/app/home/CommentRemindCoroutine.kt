/*
 * Sends a notification-setting request for either a comment or reply or for a whole news item, and
 * reports the outcome to a NoticeViewModel. run() raises loadingState, calls submitRemind on the
 * IO dispatcher, lowers loadingState, then posts a Triple of success, comment id and reply id to
 * pageState. submitRemind picks the endpoint and its parameters from the remind type.
 */
package app.home

import app.api.ApiHolder
import app.network.ApiCaller
import app.network.ApiResult
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentRemindCoroutine(
    private val viewModel: NoticeViewModel,
    private val mCommentId: Long,
    private val mReplyId: Long,
    private val mRemindType: Int,
    private val mObjType: Int,
    private val mNewsId: Long,
    private val mNoticeFlag: Boolean
) {

    suspend fun run() {
        viewModel.loadingState.postValue(true)
        val result = withContext(Dispatchers.IO) {
            submitRemind()
        }
        val rsp = result.value
        val err = result.error
        // Loading is cleared before any branch, so it ends on both failure and success.
        viewModel.loadingState.postValue(false)

        // An error or a missing body counts as failure; the ids are still posted so the observer
        // knows which item failed.
        if (err != null || rsp == null) {
            viewModel.pageState.postValue(Triple(false, mCommentId, mReplyId))
            return
        }

        // Success needs code 0; the response carries no data.
        if (rsp.code == 0) {
            viewModel.pageState.postValue(Triple(true, mCommentId, mReplyId))
        } else {
            viewModel.pageState.postValue(Triple(false, mCommentId, mReplyId))
        }
    }

    private suspend fun submitRemind(): ApiResult<BaseResponse<Void?>> {
        // The boolean travels as the string "1" or "0".
        val noticeFlag = if (mNoticeFlag) "1" else "0"
        return when (mRemindType) {
            1, 2, 3 -> {
                val params = hashMapOf<String, String>(
                    "obj_type" to mObjType.toString(),
                    "news_id" to mNewsId.toString(),
                    "comment_id" to mCommentId.toString(),
                    "reply_id" to mReplyId.toString(),
                    "notice_flag" to noticeFlag
                )
                ApiCaller.request(ApiHolder) {
                    setCommentRemind(params)
                }
            }
            else -> {
                // Any other type, for example 0 or 4, sends only the object type and news id,
                // without comment or reply ids.
                val params = hashMapOf<String, String>(
                    "obj_type" to mObjType.toString(),
                    "news_id" to mNewsId.toString(),
                    "notice_flag" to noticeFlag
                )
                ApiCaller.request(ApiHolder) {
                    setContentRemind(params)
                }
            }
        }
    }
}

/*
 * Dialog callback that sends the constructor's notice fields to the fragment's repository, passing
 * the inverse of isOpenNotify(); the invoked argument goes unused.
 */
package app.notice2

import com.telrenia.android.localnews.model.Notice

internal class NoticeActionHandler(
    private val fragment: NoticeListFragment,
    private val notice: Notice
) : (Notice) -> Unit
{
    override fun invoke(it: Notice) {
        fragment.repository.commentRemindNetwork(
                notice.type, notice.objType, notice.newsId, notice.commentId, notice.replyId, !notice.isOpenNotify()
            )
    }
}

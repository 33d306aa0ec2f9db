/*
 * Dialog callback that asks the fragment's repository to delete the constructor's notice by id;
 * the invoked argument goes unused.
 */
package app.notice2

import com.telrenia.android.localnews.model.Notice

internal class NoticeDismissHandler(
    private val fragment: NoticeListFragment,
    private val notice: Notice
) : (Notice) -> Unit {
    override fun invoke(it: Notice) {
        fragment.repository.deleteRemindNetwork(notice.id)
    }
}

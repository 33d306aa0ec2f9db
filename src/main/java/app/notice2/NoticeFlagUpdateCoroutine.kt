/*
 * Flips the open-notify state of the notice items in the fragment's adapter whose comment id (and
 * reply id, when it is non-zero) match flagUpdate, then sends the matched item's new flag as a
 * setting update. The matching runs on a copy of the adapter's items on the IO dispatcher.
 * Afterwards the copy is set back on the adapter and the empty state is refreshed.
 */
package app.notice2

import app.home.UpdateNoticeSettingsJob
import app.scope.ScopeFactory
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NoticeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeFlagUpdateCoroutine(
    private val ownerFragment: NoticeListFragment,
    private val flagUpdate: Triple<Boolean, Long, Long>
) {

    suspend fun updateFlags() {
        // With no adapter, the method returns before doing any work.
        val adapterList = ownerFragment.adapter?.items ?: return
        val originalNoticeList = adapterList.toMutableList()

        withContext(Dispatchers.IO) {
            // Stays null when no item matches, and then no setting change is sent. With
            // several matches, the last one's flag is sent.
            var replyFlag: Int? = null

            originalNoticeList.forEach {
                if (it is NoticeModel.NoticeItem) {
                    // Without a reply id only the comment id has to match
                    if (flagUpdate.third == 0L) {
                        if (flagUpdate.second == it.notice.commentId) {
                            it.notice.changeOpenNotify()
                            replyFlag = it.notice.noticeFlag
                        }
                    } else {
                        // With a reply id, both ids must match, e.g. a third value of 7 only
                        // matches the item whose replyId is 7.
                        if (flagUpdate.second == it.notice.commentId && flagUpdate.third == it.notice.replyId) {
                            it.notice.changeOpenNotify()
                            replyFlag = it.notice.noticeFlag
                        }
                    }
                }
            }

            // return@withContext leaves only the IO block, so the adapter is still refreshed below
            // when nothing matched.
            val matchedFlag = replyFlag ?: return@withContext

            ownerFragment.run {
                // The job runs in its own scope, so updateFlags returns without waiting for it,
                // and its errors go to the shared handler.
                ScopeFactory.createScope(Dispatchers.IO, Dispatchers.IO, NewsCoroutines.exceptionHandler).launch {
                    // The comment id is passed as userId and the reply id as settingId.
                    UpdateNoticeSettingsJob(
                        settingId = flagUpdate.third,
                        viewModel = repository,
                        userId = flagUpdate.second,
                        settingType = matchedFlag
                    ).run()
                }
            }
        }

        // Setting the copy back makes the adapter show the flipped flags.
        ownerFragment.adapter?.setItems(originalNoticeList)
        ownerFragment.updateEmptyState()
    }
}

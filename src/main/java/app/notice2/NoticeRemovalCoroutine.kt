/*
 * Removes, from a copy of the adapter's items, every notice item whose id equals predicate.first.
 * Only when something was removed are the dividers trimmed and the list handed back to the
 * adapter.
 */
package app.notice2

import com.telrenia.android.localnews.model.NoticeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoticeRemovalCoroutine(
    private val ownerFragment: NoticeListFragment,
    private val predicate: Pair<Long, Boolean>,
) {

    suspend fun removeNotices() {
        val adapterList = ownerFragment.adapter?.items ?: return
        val originalNoticeList = adapterList.toMutableList()
        // removeIf returns true only if at least one item was removed.
        val removeSuccess = withContext(Dispatchers.IO) {
            originalNoticeList.removeIf {
                it is NoticeModel.NoticeItem && it.notice.id == predicate.first
            }
        }

        // With no match, the adapter keeps its current list.
        if (removeSuccess) {
            ownerFragment.trimDividers(originalNoticeList)
            ownerFragment.adapter?.setItems(originalNoticeList)
            ownerFragment.updateEmptyState()
        }
    }
}

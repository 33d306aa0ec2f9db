/*
 * Drops the first adapter item matching a delete event's newsId and objType, then redraws the
 * whole list and its empty state.
 */
package app.mycontent

import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import app.mycontent.MyContentFragment as MyContentPostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyContentPostFragment.delUserContentCoroutine(eventData: DelUserContentEvent) {
    // The search, removal and notify all run in the caller's context.
    val index = run {
        adapter.items.indexOfFirst {
            it.newsId == eventData.newsId && it.objType == eventData.objType
        }
    }
    // No match gives -1, so an item that is already gone leaves the list untouched.
    if (index != -1) {
        adapter.items.removeAt(index)
        adapter.notifyDataSetChanged()
        updateEmptyState()
    }
}

/*
 * Waits 300 ms, then shows the queue's next popup on the main thread.
 */
package app.ui.base

import app.util3.PopupQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun checkNoticePermission(session: PopupQueue) {
    delay(300)
    withContext(Dispatchers.Main) {
        session.showNext()
    }
}

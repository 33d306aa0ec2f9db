/*
 * Reacts to a ForyouFirstPageNewsEvent by reopening activity.hotWordPopup when it holds news, then
 * advancing the activity's dialog queue.
 */
package com.telrenia.android.localnews.ui

import com.telrenia.android.localnews.core.eventbus.ForyouFirstPageNewsEvent

internal class ForyouFirstPageNewsHandler(
    private val activity: MainActivity
) : (ForyouFirstPageNewsEvent) -> Unit {

    override fun invoke(it: ForyouFirstPageNewsEvent) {
        val mainBinding = activity.binding
        activity.hotWordPopup?.run {
            // With no popup or null news nothing changes; otherwise the shared MainActivity flags
            // are set before showNext runs.
            if (news != null) {
                MainActivity.newsPopupPending = true
                MainActivity.newsPopupHandled = false
                isDismissed = false
                activity.dialogQueue.showNext()
            }
        }
    }

}

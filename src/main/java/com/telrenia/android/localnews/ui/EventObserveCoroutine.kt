/*
 * Updates the notice badge through the activity's view model: shown unless NoticeFragment is the
 * current tag, otherwise the news badge is cleared.
 */
package com.telrenia.android.localnews.ui

import com.telrenia.android.localnews.ui.home.NoticeFragment

internal class EventObserveCoroutine(
    private val activity: MainActivity
) {
    suspend fun invokeSuspend() {
        when {
            MainActivity.currentTag != NoticeFragment::class.java.name -> activity.viewModel.showNoticeBadge()
            else -> activity.viewModel.cleanNewsNoticeBadge()
        }
    }
}

/*
 * Waits one second, then refreshes the activity's TTS icon for its current news id.
 */
package com.telrenia.android.localnews.ui.news.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedDisplayCoroutine(
    val activity: NewsDetailActivity
) {
    suspend fun run() {
        delay(1000L)
        // The icon update runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            activity.updateTtsIcon(activity.newsId)
        }
    }
}

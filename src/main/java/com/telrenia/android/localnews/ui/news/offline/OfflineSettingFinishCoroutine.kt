/*
 * Finishes the activity, then launches OfflineNewsService.startDownload(false) on
 * NewsCoroutines.ioScope without waiting for the download.
 */
package com.telrenia.android.localnews.ui.news.offline

import app.util3.NewsCoroutines
import kotlinx.coroutines.launch

class OfflineSettingFinishCoroutine(
    private val activity: OfflineSettingActivity
) {
    fun run() {
        activity.finish()
        NewsCoroutines.ioScope.launch {
            OfflineNewsService.startDownload(false)
        }
    }
}

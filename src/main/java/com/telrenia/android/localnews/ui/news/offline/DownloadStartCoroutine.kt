/*
 * Waits 300 ms, resets the download button on the main thread, then launches the offline news
 * fetch on the IO scope and returns without waiting for it.
 */
package com.telrenia.android.localnews.ui.news.offline

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.util3.NewsCoroutines

internal suspend fun OfflineNewsActivity.downloadStart() {
    delay(300)
    withContext(Dispatchers.Main) {
        downloadReset()
    }
    NewsCoroutines.ioScope.launch { viewModel.getOfflineNews() }
}

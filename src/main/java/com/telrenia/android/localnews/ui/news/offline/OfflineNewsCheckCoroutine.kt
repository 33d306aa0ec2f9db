package com.telrenia.android.localnews.ui.news.offline

/**
 * Starts the offline download as an automatic run, not a manual one.
 */
suspend fun offlineNewsCheck() {

    val isManual = false
    OfflineNewsService.startDownload(isManual)
}

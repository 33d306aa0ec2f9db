package com.telrenia.android.localnews.core.eventbus

/**
 * Event that reports download progress as a state with position and total; state takes one of the
 * constants below, where FAIL is -1.
 */
class OfflineEvent(val state: Int, val position: Int, val total: Int) {
    companion object {
        const val DOWNLOAD_STATE_START = 0
        const val DOWNLOAD_STATE_DOWN = 1
        const val DOWNLOAD_STATE_END = 2
        const val DOWNLOAD_STATE_NO_DATA = 3
        const val DOWNLOAD_STATE_FAIL = -1
    }
}

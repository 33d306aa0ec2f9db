package com.telrenia.android.localnews

/**
 * App-wide flags kept for the life of the process.
 */
object AppState {
    /** True from process start until MainActivity has run its init. */
    @JvmField
    var isLaunching: Boolean = true

    /** Set when the news list must be reloaded the next time MainActivity handles an intent. */
    @JvmField
    var needReloadNews: Boolean = false
}

package com.telrenia.android.localnews.core.eventbus

/**
 * Asks the main screen to switch its bottom navigation to tab.
 */
class SwitchNavBottomEvent(val tab: Int)

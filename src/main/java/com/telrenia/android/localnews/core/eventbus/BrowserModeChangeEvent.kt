package com.telrenia.android.localnews.core.eventbus

/**
 * The in-app browser mode setting changed.
 */
class BrowserModeChangeEvent

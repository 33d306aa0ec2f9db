package com.telrenia.android.localnews.core.eventbus

/**
 * The saved-news list changed; from names the screen that changed it.
 */
class FavorNewsEvent(val from: Int)

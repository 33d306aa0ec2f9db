package com.telrenia.android.localnews.core.eventbus

/**
 * count new local news arrived.
 */
class NewLocalNewsEvent(val count: Int)

package com.telrenia.android.localnews.core.eventbus

/**
 * Asks the main screen to show more news (leave the current page for the feed).
 */
class MoreNewsEvent

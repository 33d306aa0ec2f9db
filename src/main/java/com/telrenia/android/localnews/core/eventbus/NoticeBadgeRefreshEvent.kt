package com.telrenia.android.localnews.core.eventbus

/**
 * Asks for the notice badge to be fetched again.
 */
class NoticeBadgeRefreshEvent

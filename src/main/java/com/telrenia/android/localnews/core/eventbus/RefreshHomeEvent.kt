package com.telrenia.android.localnews.core.eventbus

/**
 * Asks the home feeds to refresh.
 */
class RefreshHomeEvent

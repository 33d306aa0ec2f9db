package com.telrenia.android.localnews.core.eventbus

/**
 * The full text of news newsId was unlocked for a while (after watching an ad).
 */
class TemporaryFullEvent(val newsId: Long)

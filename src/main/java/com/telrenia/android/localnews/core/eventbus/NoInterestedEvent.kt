package com.telrenia.android.localnews.core.eventbus

/**
 * The user marked news newsId as not interesting.
 */
class NoInterestedEvent(val newsId: Long)

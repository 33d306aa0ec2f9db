package com.telrenia.android.localnews.core.eventbus

/**
 * The number of unread notices is num.
 */
class NoticeBadgeEvent(val num: Int)

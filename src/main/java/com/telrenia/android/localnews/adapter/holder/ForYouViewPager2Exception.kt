package com.telrenia.android.localnews.adapter.holder

/**
 * Wraps an error thrown while the For You header pager binds a page, so it is reported instead of
 * crashing.
 */
class ForYouViewPager2Exception(message: String?) : RuntimeException(message)

package com.telrenia.android.localnews.adapter

/**
 * Wraps an error thrown while the news pager binds a page, so it is reported instead of crashing.
 */
class NewsViewPager2Exception(message: String?) : RuntimeException(message)

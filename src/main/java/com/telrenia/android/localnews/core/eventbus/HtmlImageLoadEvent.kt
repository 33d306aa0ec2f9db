package com.telrenia.android.localnews.core.eventbus

/**
 * An image of the article body of news newsId loaded with width imageWidth.
 */
class HtmlImageLoadEvent(val newsId: Long, val imageWidth: Int)

package com.telrenia.android.localnews.core.eventbus

/**
 * The user deleted their own post newsId.
 */
class DelUserContentEvent(val newsId: Long, val objType: Int)

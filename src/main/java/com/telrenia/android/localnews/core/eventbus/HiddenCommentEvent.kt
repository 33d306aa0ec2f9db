package com.telrenia.android.localnews.core.eventbus

/**
 * A comment (replyId 0) or a reply was hidden after a report.
 */
class HiddenCommentEvent(val newsId: Long, val commentId: Long, val replyId: Long)

package com.telrenia.android.localnews.core.eventbus

/**
 * The comment count of news newsId changed to commentCount.
 */
class CommentListActivityUpdateCommentCountEvent(val newsId: Long, val commentCount: Int)

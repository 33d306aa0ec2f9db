package com.telrenia.android.localnews.core.eventbus

/**
 * Asks to hide the notices shown over an article.
 */
class DetailNoticeHideEvent

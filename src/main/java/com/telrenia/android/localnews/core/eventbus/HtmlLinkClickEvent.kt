/*
 * Event for a tapped link in news HTML; isFromYoutube defaults to false.
 */
package com.telrenia.android.localnews.core.eventbus

class HtmlLinkClickEvent(val url: String, val newsId: Long, val isFromYoutube:Boolean = false)

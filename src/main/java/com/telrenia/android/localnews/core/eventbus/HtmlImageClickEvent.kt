/*
 * Event for a tapped image in news HTML, with index pointing into imageUrls.
 */
package com.telrenia.android.localnews.core.eventbus

class HtmlImageClickEvent(
    val newsId: Long, val index: Int, val imageUrls: List<String>
)

/*
 * Links one news id to one media id.
 */
package com.telrenia.android.localnews.model

data class MediaNews(
    val newsId: Long,
    val mediaId: Int
)

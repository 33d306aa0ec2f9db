/*
 * Rows of a followed-media list: category headers, which can be flagged as first, and media items
 * named by their media name.
 */
package com.telrenia.android.localnews.model

sealed class FollowedMedia(val name: String) {
    data class MediaCategory(val category: String) : FollowedMedia(category) {
        var isFirst: Boolean = false
    }

    data class MediaItem(val newsMedia: NewsMedia) : FollowedMedia(name = newsMedia.mediaName)
}

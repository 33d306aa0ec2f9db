/*
 * Groups a category's medias with an open flag, and position is outside equals.
 */
package com.telrenia.android.localnews.model

/**
 * Category with its medias.
 */
data class CategoryMediaItem(
    var isOpen: Boolean = true,
    val title: String,
    val orderNum: Int,
    val medias: List<NewsMedia>
) {

    var position = 0

}

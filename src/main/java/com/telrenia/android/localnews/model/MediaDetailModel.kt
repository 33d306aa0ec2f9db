/*
 * Sealed hierarchy where each subclass carries the data for one kind of row in a media detail
 * list, so a when over it needs no else branch.
 */
package com.telrenia.android.localnews.model

sealed class MediaDetailModel {
    /**
     * desc defaults to null, so this item can be built empty, unlike BottomItem.
     */
    data class TopHeaderItem(val desc: String? = null) : MediaDetailModel()

    // 媒体头部
    data class MediaHeaderItem(val newsMedia: NewsMedia): MediaDetailModel()

    // 新闻列表
    data class MediaNewsItem(val news: News): MediaDetailModel()
    // 断网模式，推荐媒体
    data class MediaOfflineItem(val mediaId: Int, val mediaName: String, val iconUrl: String, val homeUrl: String): MediaDetailModel()

    data class BottomItem(val desc: String?): MediaDetailModel()
}

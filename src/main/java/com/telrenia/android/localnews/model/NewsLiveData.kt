/*
 * Mutable holder for a news list, a load key and two network flags, both false by default.
 */
package com.telrenia.android.localnews.model

data class NewsLiveData(
    var news: List<NewsModel>,
    var loadKey: Int,
    var noNetWork: Boolean = false,
    var notifyNoNetwork: Boolean = false
)

/*
 * Sealed notice kinds for a feed: latest-record text, recommend text, or one pushed News item.
 */
package app.news.adapter

import com.telrenia.android.localnews.model.News

sealed class FeedNotice {

    data class LatestRecordNotice(
        val content: String = ""
    ) : FeedNotice()

    data class RecommendNewsNotice(
        val str: String = ""
    ) : FeedNotice()

    data class PushNewsNotice(
        val news: News
    ) : FeedNotice()
}

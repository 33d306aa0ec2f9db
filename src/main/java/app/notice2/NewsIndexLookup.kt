/*
 * Finds the adapter position of the push-news notice with this news id, or -1 when none or no
 * adapter.
 */
package app.notice2

import app.news.adapter.FeedNotice

private class NewsIndexLookup(
    private val fragment: PushNewsFragment,
    private val newsId: Long
) {
    fun findIndex(): Int {
        return fragment.adapter?.items?.indexOfFirst {
            it is FeedNotice.PushNewsNotice && it.news.newsId == newsId
        } ?: -1
    }
}

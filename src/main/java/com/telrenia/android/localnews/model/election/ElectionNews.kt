package com.telrenia.android.localnews.model.election

/**
 * A row of election_news: a news id listed under an election tab type.
 */
data class ElectionNews(val newsId: Long, val type: Int) {

    var id: Long = 0
}

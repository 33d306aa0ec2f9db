package com.telrenia.android.localnews.model.election

/**
 * The election tab a row of election_news belongs to; value is what the type column stores.
 */
enum class ElectionNewType(val value: Int) {
    SCHEDULE(1),
    SCHEDULE_DETAIL(2),
    SUMMARY_CANDIDATE(3),
    SINGLE_CANDIDATE(4),
    POST_DISCUSS(5),
    POST_DISCUSS_REPUBLIC(6),
    POST_DISCUSS_DEMOCRAT(7),
    POST_DISCUSS_THIRD_PARTY(8)
}

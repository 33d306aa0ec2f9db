package com.telrenia.android.localnews.model.election

/**
 * Kinds of election content: the type stored in election_news rows and sent as "subtabType".
 */
enum class ElectionNewType(val value: Int) {
    SCHEDULE(1),
    SUMMARY_CANDIDATE(2),
    SINGLE_CANDIDATE(3),
    SCHEDULE_DETAIL(4),
    POST_DISCUSS(5),
    POST_DISCUSS_DEMOCRAT(6),
    POST_DISCUSS_REPUBLIC(7),
    POST_DISCUSS_THIRD_PARTY(8),
}

/*
 * Describes one news item by id, type codes, category, tags and source.
 */
package com.telrenia.android.localnews.network.req

data class NewsOpenReq(
        val news_id: Long,
        val obj_type: Int,
        val type: Int,
        val category_id: Int,
        val tags: String,
        val source: Int
)

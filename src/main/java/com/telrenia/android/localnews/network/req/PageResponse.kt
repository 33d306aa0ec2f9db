/*
 * Holds one Gson-parsed page of items with its next page number, max create time, name, count and
 * topic id.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PageResponse<T>(
    var token: String,
    val list: List<T>?,
    @SerializedName("next_page_no") val nextPage: Int,
    @SerializedName("max_create_time") val maxCreateTime: Long,
    val name: String,
    val count: Int,
    @SerializedName("special_id") val topicId: String,
) {
    /**
     * Gson uses this no-arg constructor when present, so keys missing from the JSON keep these
     * empty defaults.
     */
    constructor() : this("", arrayListOf(), 0, 0L, "", 0, "")
}

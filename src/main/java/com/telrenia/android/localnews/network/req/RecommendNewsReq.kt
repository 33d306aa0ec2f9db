/*
 * Request body for paged recommended news: type and paging come from the constructor, optional
 * filters are set afterward.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class RecommendNewsReq(
    @SerializedName("recommend_type") val type: Int,
    @SerializedName("page_no") var pageKey: Int,
    @SerializedName("page_size") val pageSize: Int
) {

    /**
     * Body properties are excluded from the data class equals, hashCode, toString and copy.
     */
    @SerializedName("category_id")
    var cid = 0

    @SerializedName("city")
    var city: String? = null

    @SerializedName("key_word")
    var keyWord: String? = null

    @SerializedName("media_id")
    var mediaId = 0
}

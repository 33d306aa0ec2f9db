/*
 * Request body asking for recommended news by news id or category within a scene.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PopRecommendNewsReq(
    @SerializedName("news_id") val newsId: Long?,
    @SerializedName("category_id") val categoryId: Int?,
    val scene: Int,
    @SerializedName("filter_news_list") val filterNewsList: List<Long>? = null,
    @SerializedName("obj_type") val objType: Int = 0,
) {
}

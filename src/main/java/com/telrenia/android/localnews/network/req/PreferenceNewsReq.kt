/*
 * Request body for one page of news in a category, giving page number and page size.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PreferenceNewsReq(
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("page_no") val pageKey: Int,
    @SerializedName("page_size") val pageSize: Int
) {

}

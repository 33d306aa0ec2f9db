/*
 * Paged city response: nextPage is read from next_page_no, and it or list may be null.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class CityResponse<T>(
    @SerializedName("next_page_no") val nextPage: Int?,
    val list: List<T>?,
    val city: T
)

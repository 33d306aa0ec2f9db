/*
 * Holds one page of items plus the next page number and next step, read from JSON.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PageStepResponse<T>(
    val list: List<T>?,
    @SerializedName("next_page_no") val nextPage: Int,
    @SerializedName("next_step") val nextStep: Int,
) {
}

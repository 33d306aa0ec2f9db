/*
 * One page of media plus the package_type value, held as filterType, and language_filter.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.NewsMedia
import com.google.gson.annotations.SerializedName

data class MediaSequenceResp(
    @SerializedName("continue_flag") val continueFlag: Int = 0,
    @SerializedName("package_type") val filterType: Int = 0,
    @SerializedName("language_filter") val languageFilter: Int = 0,
    val list: MutableList<NewsMedia>?
) {
    /**
     * Any continue_flag other than 1, including the default 0, means there is no further page.
     */
    fun hasNext() = continueFlag == 1
}

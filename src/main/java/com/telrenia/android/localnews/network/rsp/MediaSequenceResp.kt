package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.NewsMedia
import com.google.gson.annotations.SerializedName as b_2

data class MediaSequenceResp(
    @b_2("continue_flag") val continueFlag: Int = 0,
    @b_2("package_type") val filterType: Int = 0,
    @b_2("language_filter") val languageFilter: Int = 0,
    val list: MutableList<NewsMedia>?
) {
    /**
     * Only a continueFlag of 1 means more pages; a missing flag stops paging.
     */
    fun hasNext() = continueFlag == 1
}

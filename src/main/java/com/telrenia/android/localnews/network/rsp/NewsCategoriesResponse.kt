package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * topList holds NewsTopCategory entries and list holds NewsCategory entries, so the two lists use
 * different types.
 */
data class NewsCategoriesResponse(
    @b_2("top_list") val topList: List<NewsTopCategory>,
    val list: List<NewsCategory>

)

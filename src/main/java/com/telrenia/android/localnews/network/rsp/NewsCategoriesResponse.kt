/*
 * Parsed category response pairing top-level NewsTopCategory entries from "top_list" with
 * NewsCategory entries from "list".
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class NewsCategoriesResponse(
    @SerializedName("top_list") val topList: List<NewsTopCategory>,
    val list: List<NewsCategory>

)

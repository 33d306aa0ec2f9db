/*
 * Parsed category payload holding two NewsCategoryLocal lists, read from "top_list" and "list".
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class NewsCategoriesLocal(
    @SerializedName("top_list") val topList: List<NewsCategoryLocal>,
    val list: List<NewsCategoryLocal>

)

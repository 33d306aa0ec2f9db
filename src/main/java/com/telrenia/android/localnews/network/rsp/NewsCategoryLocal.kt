/*
 * Parsed category entry with names, a string list read from "countrys", and top and own category
 * ids.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class NewsCategoryLocal(
    @SerializedName("category_top_id") val categoryTopId: Int = 0, // 主类Id
    @SerializedName("category_id") val id: Int = 0, // 分类Id

    val names: ArrayList<CategoryName>,
    @SerializedName("countrys") val countries: ArrayList<String>,
    @SerializedName("order_num") val orderNum: Int = 0 // 排序

)

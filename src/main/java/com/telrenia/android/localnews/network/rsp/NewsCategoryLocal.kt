package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * Unlike NewsCategory, this has no isCheck and no name lookup.
 */
data class NewsCategoryLocal(
    @b_2("category_top_id") val categoryTopId: Int = 0, // 主类Id
    @b_2("category_id") val id: Int = 0, // 分类Id

    val names: ArrayList<CategoryName>,
    @b_2("countrys") val countries: ArrayList<String>,
    @b_2("order_num") val orderNum: Int = 0 // 排序

)

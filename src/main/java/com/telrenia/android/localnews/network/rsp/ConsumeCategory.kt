/*
 * Category entry with a numeric type, a name, and order_num mapped to orderNum.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class ConsumeCategory(
    val type: Int,
    val name: String,
    @SerializedName("order_num") val orderNum: Int,
)

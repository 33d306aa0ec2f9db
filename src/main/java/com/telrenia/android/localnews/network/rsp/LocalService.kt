/*
 * Describes one local service entry with its icon, jump URL and order number.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class LocalService(
    val id: Int,
    val name: String,
    val icon: String,
    @SerializedName("jump_url")  val jumpUrl: String,
    @SerializedName("order_num") val orderNum: Int
)

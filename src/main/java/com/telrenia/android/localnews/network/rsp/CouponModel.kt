/*
 * Coupon entry whose cover_url, jump_url and order_num JSON fields map to camel-case properties,
 * with id and orderNum as Ints.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class CouponModel(
    val id: Int,
    val name: String,
    val icon: String,
    @SerializedName("cover_url") val coverUrl: String,
    @SerializedName("jump_url") val jumpUrl: String,
    @SerializedName("order_num") val orderNum: Int,
)

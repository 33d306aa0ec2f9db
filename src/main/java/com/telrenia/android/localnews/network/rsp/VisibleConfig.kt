package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * langLimit is a MutableMap, so its entries can change after construction; defaultLimit cannot.
 */
data class VisibleConfig(@b_2("default_limit") val defaultLimit: Int,
                         @b_2("lang_limit") val langLimit: MutableMap<String, Int>)

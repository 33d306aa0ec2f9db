package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * isFavor is an Int, not a Boolean, and falls back to 0.
 */
data class FavorNewsStatusResp(@b_2("is_collection") val isFavor: Int = 0)

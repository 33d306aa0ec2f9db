package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * favorCount falls back to 0 when the field is absent.
 */
data class FavorNewsResp(@b_2("collection_count") val favorCount: Int = 0)

/*
 * Carries the server's is_collection flag as an Int, defaulting to zero.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class FavorNewsStatusResp(@SerializedName("is_collection") val isFavor: Int = 0)

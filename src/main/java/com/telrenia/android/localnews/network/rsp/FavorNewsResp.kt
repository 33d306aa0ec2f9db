/*
 * Carries the collection count the server returns, defaulting to zero.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class FavorNewsResp(@SerializedName("collection_count") val favorCount: Int = 0)

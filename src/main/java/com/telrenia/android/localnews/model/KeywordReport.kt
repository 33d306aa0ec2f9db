/*
 * Gson-mapped keyword text with its count, which stays mutable after parsing.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class KeywordReport(@SerializedName("keywords") val keywords: String, @SerializedName("count") var count: Int)

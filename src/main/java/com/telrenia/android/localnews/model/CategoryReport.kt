/*
 * Per-category count, mapped by Gson to JSON keys category_id and count.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class CategoryReport(
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("count") var count: Int
)

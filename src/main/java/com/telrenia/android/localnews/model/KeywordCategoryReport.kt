/*
 * Gson maps the JSON keys keywords_list and category_list onto these two report lists.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class KeywordCategoryReport(@SerializedName("keywords_list") val keys: List<KeywordReport>,
                            @SerializedName("category_list") val categories: List<CategoryReport>)

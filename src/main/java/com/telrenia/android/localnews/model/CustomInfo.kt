/*
 * Gson-mapped title, image URL and content, each defaulting to empty; only imgUrl is read-only.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

class CustomInfo(
    @field:SerializedName("title")
    var title: String = "",
    @field:SerializedName("img_url")
    val imgUrl: String = "",
    @field:SerializedName("content")
    var content: String = ""
)

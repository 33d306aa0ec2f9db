package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Not a data class, so equality is by reference; all defaults allow a no-argument constructor.
 */
class CustomInfo(
    @field:b_2("title")
    var title: String = "",
    @field:b_2("img_url")
    val imgUrl: String = "",
    @field:b_2("content")
    var content: String = ""
)

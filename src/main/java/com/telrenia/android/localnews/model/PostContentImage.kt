package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * getThumbByIndex in PostContent reads thumbUrl and trims it.
 */
data class PostContentImage(
    @b_2("src_url") val srcUrl: String,
    @b_2("big_url") val bigUrl: String,
    @b_2("thumb_url") val thumbUrl: String,
    @b_2("weight") val weight: Int,
    @b_2("height") val height: Int,
)

/*
 * A generic page holding a token, a nullable list and a local_empty flag; the no-argument
 * constructor supplies empty values.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class LocalPageResponse<T>(
    var token: String,
    val list: List<T>?,
    @SerializedName("local_empty") val empty: Int
) {
    constructor() : this(token = "", list = mutableListOf(), empty = 0)
}

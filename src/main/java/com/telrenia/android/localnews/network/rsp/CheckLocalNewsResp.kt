/*
 * Plain mutable class, not a data class, holding a token and a count.
 */
package com.telrenia.android.localnews.network.rsp

class CheckLocalNewsResp(
    var token: String,
    var count: Int,
)

/*
 * Push request body; with no annotations, its JSON keys are type and token.
 */
package com.telrenia.android.localnews.network.req

data class PushReq(
    val type: Int,
    var token: String
) {
}

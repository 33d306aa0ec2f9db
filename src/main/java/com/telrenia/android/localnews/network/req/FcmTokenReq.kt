/*
 * Request wrapping one token string, serialized under the key token.
 */
package com.telrenia.android.localnews.network.req

data class FcmTokenReq(
    val token: String
)

/*
 * Response body holding a mutable, non-null User reference.
 */
package com.telrenia.android.localnews.network.rsp

data class UpdateCityRsp(
    var user: User,
)

package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable, so callers must handle either one being null.
 */
data class CryptRsp(
    @b_2("sign_key") val sign_key: String?,
    @b_2("encryp_buffer") val encryp_buffer: String?,
)

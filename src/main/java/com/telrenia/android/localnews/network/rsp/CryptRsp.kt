/*
 * Holds a nullable sign_key and encryp_buffer, kept under their JSON names.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class CryptRsp(
    @SerializedName("sign_key") val sign_key: String?,
    @SerializedName("encryp_buffer") val encryp_buffer: String?,
)

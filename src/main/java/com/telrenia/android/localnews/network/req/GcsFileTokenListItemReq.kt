/*
 * One file entry for a token request: file key, name and integer file_type, mapped to snake-case
 * keys.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenListItemReq(
    @SerializedName("file_key")
    val fileKey: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("file_type")
    val fileType: Int
)

/*
 * Per-file entry holding a file key, an integer exist value and a path, mapped to file_key, exist
 * and path.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenListItemResp(
    @SerializedName("file_key")
    val fileKey: String,
    @SerializedName("exist")
    val exist: Int,
    @SerializedName("path")
    val path: String
)

/*
 * Holds the storage-token reply parsed from JSON, with each field read from the key given in its
 * @SerializedName; token is the only field declared nullable.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class GcsFileTokenResp(
    @SerializedName("bucket") val bucket: String,
    @SerializedName("expire") val expire: Long,
    @SerializedName("domain") val domain: String,
    @SerializedName("list") val list: List<GcsFileTokenListItemResp>,
    @SerializedName("token") val token: String?
)

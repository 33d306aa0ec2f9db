package com.telrenia.android.localnews.network.req

import serialization.SerializedName

/**
 * Only a page size is sent; there is no page number field.
 */
data class DownloadReq(
    @SerializedName("page_size") val pageSize: Int
)

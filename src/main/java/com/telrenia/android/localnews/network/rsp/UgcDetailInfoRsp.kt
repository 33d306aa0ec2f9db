/*
 * Response whose content_info JSON field maps to a nullable News object.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News
import com.google.gson.annotations.SerializedName

data class UgcDetailInfoRsp(
    @SerializedName("content_info")
    val news: News?
)

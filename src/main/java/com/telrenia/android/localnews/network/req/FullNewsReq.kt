package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName
import app.util3.UpEventUtils

/**
 * nativeFlag is 1 exactly when UpEventUtils.isNotVipUser() returns false, otherwise 0.
 */
data class FullNewsReq(
    @SerializedName("news_id")
    val newsId: Long
) {
    // Computed once at construction; not part of equals/hashCode/copy
    @SerializedName("native_flag")
    val nativeFlag: Int = if (!UpEventUtils.isNotVipUser()) 1 else 0
}

/*
 * A news id with a group that defaults to 0; the body id is not part of equality.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class ForyouNews(
    val newsId: Long,
    @SerializedName("group")
    val group: Int = 0,
) {
    var id: Long = 0
}

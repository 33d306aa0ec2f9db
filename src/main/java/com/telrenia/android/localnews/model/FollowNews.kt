/*
 * Links a news id to a media id; the body id is left out of equality.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class FollowNews(
    val newsId: Long,
    @SerializedName("media_id")
    val mediaId: Int,
) {
    var id: Long = 0
}

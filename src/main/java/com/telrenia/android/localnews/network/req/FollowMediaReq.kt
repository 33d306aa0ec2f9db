/*
 * Gson body carrying one integer media id under the media_id key.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class FollowMediaReq(
    @SerializedName("media_id")
    val mediaId: Int
)

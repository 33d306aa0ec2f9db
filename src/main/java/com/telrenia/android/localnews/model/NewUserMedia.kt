/*
 * Gson fills mediaId from the JSON key media_id and name from name.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class NewUserMedia(
    @SerializedName("media_id")
    val mediaId: Int,
    val name: String
)

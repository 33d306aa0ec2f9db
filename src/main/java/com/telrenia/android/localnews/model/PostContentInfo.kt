/*
 * Gson-mapped pair of an integer object type and its post content.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class PostContentInfo(
    @SerializedName("obj_type") val objType: Int,
    @SerializedName("user_content") val userContent: PostContent,
)

package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * userContent is non-null, so every instance carries a post.
 */
data class PostContentInfo(
    @b_2("obj_type") val objType: Int,
    @b_2("user_content") val userContent: PostContent,
)

package com.telrenia.android.localnews.network.rsp.comment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Nullable, so callers must handle a response without a comment.
 */
data class AddComment(
    @b_2("comment")
    val comment: Comment?
)

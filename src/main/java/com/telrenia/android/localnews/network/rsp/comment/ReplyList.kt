package com.telrenia.android.localnews.network.rsp.comment

import com.google.gson.annotations.SerializedName as b_2

/**
 * One page of replies under a comment; nextPageNo requests the following page.
 */
data class ReplyList(
    @b_2("comment")
    var comment: Comment,
    @b_2("list")
    var list: List<ReplyComment>,
    @b_2("next_page_no")
    val nextPageNo: Int
)

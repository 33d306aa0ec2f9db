package com.telrenia.android.localnews.model

/**
 * Look values up by type rather than ordinal, so reordering entries keeps the codes.
 */
enum class ObjTypeEnum(val type: Int) {
    New(0), // 新闻
    Post(1), // 帖子
    Discuss(2) // 讨论
}

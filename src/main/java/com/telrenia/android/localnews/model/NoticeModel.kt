/*
 * Sealed hierarchy with three cases: a notice, a divider holding an optional notice, or a plain
 * string.
 */
package com.telrenia.android.localnews.model

sealed class NoticeModel {
    data class NoticeItem(var notice: Notice) : NoticeModel()
    data class NoticeDividerItem(var notice: Notice? = null) : NoticeModel()
    data class RecommendNewsNotice(val str: String) : NoticeModel()
}

/*
 * Category with icon, id and weight; check lives outside the constructor, so equals and copy
 * ignore it.
 */
package com.telrenia.android.localnews.model

data class DefaultCategoryBean(
    val name: String,
    val iconRes: Int,
    val categoryId: Int,
    val orderWeight:Int
) {
    var check: Boolean = false
}

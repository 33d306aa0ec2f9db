/*
 * Holds a category name together with the language it belongs to.
 */
package com.telrenia.android.localnews.network.rsp

data class CategoryName(
    val lang: String,
    val name: String,
)

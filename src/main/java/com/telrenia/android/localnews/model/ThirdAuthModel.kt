/*
 * Holds nullable name and avatar strings plus an integer type code.
 */
package com.telrenia.android.localnews.model

data class ThirdAuthModel(
    val name: String?,
    val avatar: String?,
    val type: Int
)

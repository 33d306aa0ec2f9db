/*
 * A plain pair of a commenter's display name and photo value.
 */
package com.telrenia.android.localnews.network.rsp.comment

data class Commentator(
    val name: String,
    val photo: String
)

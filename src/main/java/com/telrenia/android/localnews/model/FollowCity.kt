/*
 * Identifies a followed city by its integer id alone.
 */
package com.telrenia.android.localnews.model

data class FollowCity(
    val id: Int,
)

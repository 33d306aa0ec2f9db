/*
 * Limits parsed from default_limit plus a mutable map of per-language limits from lang_limit,
 * editable after parsing.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class VisibleConfig(@SerializedName("default_limit") val defaultLimit: Int,
                         @SerializedName("lang_limit") val langLimit: MutableMap<String, Int>)

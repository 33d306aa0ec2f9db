/*
 * Response body holding a single non-null User.
 */
package com.telrenia.android.localnews.network.rsp

data class PreferenceRes(val user: User)

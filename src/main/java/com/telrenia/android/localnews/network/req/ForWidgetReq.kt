/*
 * Request value pairing a token string with a city string, with no key renaming.
 */
package com.telrenia.android.localnews.network.req

data class ForWidgetReq(val token: String, val city: String)

/*
 * Request carrying a city, its id, a type and a page number.
 */
package com.telrenia.android.localnews.network.req

data class ConsumeReq(val city: String, val city_id: String, val type: Int, val page_no: Int)

/*
 * Describes a deep-link arrival as one JSON object with the link type, the URL and a corrected
 * timestamp. Its companion holds only type constants, so whoever records this event constructs it
 * and reports it directly.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class DeepLinkEvent(private val type: String, private val url: String) : BaseEvent() {
    companion object {
        /**
         * Values for type; getBody writes whatever string was passed without checking it against
         * these.
         */
        const val TYPE_TT = "TK"
        const val TYPE_FB = "FB"
        const val TYPE_AF = "AF"
        const val TYPE_NORMAL = "normal"
        const val TYPE_GOOGLE = "GG"
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("event", "deeplink")
        jsonObj.addProperty("type", type)
        jsonObj.addProperty("url", url)

        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime()) //埋点时间

        jsonArray.add(jsonObj)
        return jsonArray
    }
}

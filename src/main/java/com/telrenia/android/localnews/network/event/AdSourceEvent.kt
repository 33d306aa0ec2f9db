/*
 * Reports an ad-source analytics event: onShow wraps the given type in an AdSourceEvent and passes
 * it to Analytics.report, and getBody turns the instance into a one-element JSON array holding the
 * timestamp, the fixed event name and the type.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class AdSourceEvent(private val type: String) : BaseEvent() {
    companion object {
        private const val EVENT = "adSource"

        fun onShow(type: String) {
            Analytics.report(AdSourceEvent(type))
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        jsonObj.addProperty("event", EVENT)
        jsonObj.addProperty("type", type)

        jsonArray.add(jsonObj)
        return jsonArray
    }
}

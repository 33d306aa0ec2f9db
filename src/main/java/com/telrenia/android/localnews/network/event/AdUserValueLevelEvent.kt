/*
 * Reports the user's ad value level: onEvent builds an AdUserValueLevelEvent from the level string
 * and passes it to Analytics.report, and getBody emits one JSON object with the timestamp, the
 * event name and that string.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class AdUserValueLevelEvent(private val adUserValueLevelString: String) : BaseEvent() {
    companion object {
        private const val EVENT = "userValue"

        fun onEvent(adUserValueLevelString: String) {
            Analytics.report(AdUserValueLevelEvent(adUserValueLevelString))
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        jsonObj.addProperty("event", EVENT)
        // The level goes under the key "type", the same key AdSourceEvent uses, so only the event
        // value (userValue versus adSource) tells the two records apart.
        jsonObj.addProperty("type", adUserValueLevelString)

        jsonArray.add(jsonObj)
        return jsonArray
    }
}

/*
 * Reports the preference types a user picked: onPreferenceEvent skips an empty list and otherwise
 * passes a PreferenceEvent to Analytics.report, and getBody emits one JSON object per name under
 * the key title.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class PreferenceEvent(private val names: List<String>) : BaseEvent() {
    companion object {
        private const val EVENT = "favorType"
        private const val TITLE = "title"

        fun onPreferenceEvent(names: List<String>) {
            if (names.isNotEmpty()) {
                Analytics.report(PreferenceEvent(names))
            }
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()
        // Each name gets its own object and timestamp, so two picks give a two-element array, and
        // repeated names are kept.
        names.forEach {
            val jsonObj = JsonObject()
            jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
            jsonObj.addProperty(TITLE, it)
            jsonObj.addProperty("event", EVENT)
            jsonArray.add(jsonObj)
        }
        return jsonArray
    }
}

/*
 * Reports the media sources a user follows: onMediaSourceEvent skips empty lists and otherwise
 * passes a MediaSourceEvent to Analytics.report, and getBody expands the list into one JSON object
 * per name.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class MediaSourceEvent(private val names: List<String>) : BaseEvent() {
    companion object {
        private const val EVENT = "followSource"
        private const val MEDIA_SOURCE = "media_source"

        fun onMediaSourceEvent(names: List<String>) {
            if (names.isNotEmpty()) {
                Analytics.report(MediaSourceEvent(names))
            }
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()
        // Each name becomes its own object with its own timestamp, so ["A", "B"] yields a
        // two-element array.
        names.forEach {
            val jsonObj = JsonObject()
            jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
            jsonObj.addProperty(MEDIA_SOURCE, it)
            jsonObj.addProperty("event", EVENT)
            jsonArray.add(jsonObj)
        }
        return jsonArray
    }
}

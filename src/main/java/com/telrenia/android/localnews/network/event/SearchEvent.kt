/*
 * Reports one search term to analytics as a single JSON event. onSearchEvent filters the input,
 * then passes a new instance to Analytics.instance.report. Later, getBody builds a one-element
 * array holding the event name, type, keyword and a server-corrected timestamp.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent as AnalyticsEvent

class SearchEvent(
    private val type: String,
    private val keyword: String
) : AnalyticsEvent() {

    companion object {
        private const val VALUE_EVENT = "searchTerm"
        private const val KEY_TYPE = "type"
        private const val KEY_KEYWORD = "keyword"

        const val VALUE_TYPE_NEWS = "news"
        const val VALUE_TYPE_CHANNEL = "channel"

        fun onSearchEvent(type: String, keyword: String) {
            // A type such as "video", or an empty keyword, drops the report silently. A blank but
            // non-empty keyword like " " still passes.
            if ((type != VALUE_TYPE_NEWS && type != VALUE_TYPE_CHANNEL) || keyword.isEmpty()) {
                return
            }
            Analytics.instance.report(SearchEvent(type, keyword))
        }
    }

    override fun getBody(context: Context): JsonArray {
        val result = JsonArray()
        val event = JsonObject()
        event.addProperty("event", VALUE_EVENT)
        event.addProperty(KEY_TYPE, type)
        event.addProperty(KEY_KEYWORD, keyword)
        event.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        result.add(event)
        return result
    }
}

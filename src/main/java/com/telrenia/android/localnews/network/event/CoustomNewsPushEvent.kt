/*
 * Reports arrival, display and click actions on news pushes: onPushEvent builds a
 * CoustomNewsPushEvent from an action and a news id and passes it to Analytics.report, and getBody
 * emits one JSON object carrying both.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

//新闻推送的展示和点击
class CoustomNewsPushEvent(private val action: String, private val newsId: String) : BaseEvent() {
    companion object {
        private const val EVENT = "pushMsg"

        fun onPushEvent(action: String, newsId: String) {
            Analytics.report(CoustomNewsPushEvent(action, newsId))
        }

        /**
         * Constants for the action argument; onPushEvent does not check its argument against them,
         * so any string is sent unchanged.
         */
        const val TYPE_ARRIVE = "arrive"
        const val TYPE_SHOW = "show"
        const val TYPE_CLICK = "click"
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        jsonObj.addProperty("event", EVENT)
        jsonObj.addProperty("action", action)
        jsonObj.addProperty("news_id", newsId)

        jsonArray.add(jsonObj)
        return jsonArray
    }
}

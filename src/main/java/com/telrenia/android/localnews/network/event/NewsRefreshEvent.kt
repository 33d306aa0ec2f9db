/*
 * Reports how many news items a feed refresh delivered: onEvent wraps the count and a source label
 * in a NewsRefreshEvent for Analytics.report, and getBody writes them with the event name and
 * timestamp as one JSON object.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

//新闻更新量统计
//埋点事件
class NewsRefreshEvent(private val num: Int, private val source: String) : BaseEvent() {
    companion object {
//        来源类型 有Foryou/follow/local/headlines/Preference
        const val SOURCE_FROM_FORYOU = "foryou"
        const val SOURCE_FROM_FOLLOW = "follow"
        const val SOURCE_FROM_LOCAL = "local"
        const val SOURCE_FROM_HEADLINES = "headlines"
        /**
         * Values are sent verbatim, so this one keeps its capital P while the other sources are
         * lower-case.
         */
        const val SOURCE_FROM_PREFERENCE = "Preference"

        private const val VALUE_EVENT = "newsVolume" //事件
        private const val KEY_SOURCE = "source" //来源
        private const val KEY_NUM = "num" //数量

        /**
         * Neither num nor source is checked, so a count of zero or below and a source outside the
         * constants are still reported.
         */
        fun onEvent(num: Int, source: String) {
            Analytics.report(NewsRefreshEvent(num, source))
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()

        jsonObj.addProperty("event", VALUE_EVENT)
        jsonObj.addProperty(KEY_NUM, num)
        jsonObj.addProperty(KEY_SOURCE, source)
        jsonObj.addProperty(
            "timestamp",
            ServerTimeInterceptor.getCorrectedTime()
        ) //埋点时间

        jsonArray.add(jsonObj)

        return jsonArray
    }
}

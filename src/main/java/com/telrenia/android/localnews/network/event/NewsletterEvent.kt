/*
 * Reports show and click actions on newsletter pushes: onClickEvent and onShowEvent fix the
 * action, drop calls with missing ids and pass a NewsletterEvent to Analytics.report, and getBody
 * writes the action, origin and both ids as one moduleAction JSON object.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class NewsletterEvent(private val action: String, private val newsId: Long, private val resId: Int, private val from: String) : BaseEvent() {
    companion object {

        const val ACTION_CLICK = "click"
        const val ACTION_SHOW = "show"

        /**
         * Values for from, which is written out as module_type.
         */
        const val FROM_PUSH = "normal_push2"
        const val FROM_RESIDENT_PUSH = "resident_push2"


        fun onClickEvent(newsId: Long?, resId: Int?, from: String) {
            // Both ids must be non-null and resId must be non-zero. A newsId of 0 still passes,
            // while onClickEvent(5L, 0, FROM_PUSH) reports nothing.
            if (newsId != null && resId != null &&resId!=0) {
                Analytics.report(NewsletterEvent(ACTION_CLICK, newsId, resId, from))
            }
        }

        fun onShowEvent(newsId: Long?, resId: Int?, from: String) {
            if (newsId != null && resId != null&&resId!=0) {
                Analytics.report(NewsletterEvent(ACTION_SHOW, newsId, resId, from))
            }
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()
        val jsonObj = JsonObject()
        jsonObj.addProperty("event", "moduleAction")
        jsonObj.addProperty("module_type",from)
        jsonObj.addProperty("action",action)
        // resId is sent as m_id and newsId as m_sid.
        jsonObj.addProperty("m_id",resId)
        jsonObj.addProperty("m_sid",newsId)
        jsonObj.addProperty("action",action)
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())

        jsonArray.add(jsonObj)
        return jsonArray
    }
}

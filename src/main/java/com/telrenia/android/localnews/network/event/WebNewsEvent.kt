/*
 * Reports a news item to analytics under the "newsErr" event name. onWebNewsEvent ignores null
 * news and otherwise passes a new instance to Analytics.instance.report. getBody returns a
 * one-element array with the corrected timestamp, news id, media id and media name.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telrenia.android.localnews.model.News
import analytics.event.BaseEvent as AnalyticsEvent

class WebNewsEvent(private val news: News) : AnalyticsEvent() {

    companion object {
        private const val EVENT = "newsErr"

        fun onWebNewsEvent(news: News?) {
            if (news == null) {
                return
            }
            Analytics.instance.report(WebNewsEvent(news))
        }
    }

    override fun getBody(context: Context): JsonArray {
        val result = JsonArray()
        val event = JsonObject()
        event.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        event.addProperty("event", EVENT)
        event.addProperty("news_id", news.newsId)
        event.addProperty("mediaid", news.mediaId)
        // The media name goes out under the key msource.
        event.addProperty("msource", news.mediaName)
        result.add(event)
        return result
    }
}

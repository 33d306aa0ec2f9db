/*
 * Reports a review star score: onReviewRateEvent passes a ReviewRateEvent to Analytics.report, and
 * getBody writes the score with the event name and timestamp as one JSON object.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent

class ReviewRateEvent(private val score: Int) : BaseEvent() {
    companion object {
        private const val EVENT = "reviewStars" //事件
        private const val SCORE = "score" //分数

        fun onReviewRateEvent(score: Int) {
            // score is not range-checked, so 0, negative or large values are sent as given.
            Analytics.report(ReviewRateEvent(score))
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()
        // An exception before jsonArray.add leaves the returned array empty rather than
        // propagating.
        try {
            val jsonObj = JsonObject()
            jsonObj.addProperty(
                "timestamp",
                ServerTimeInterceptor.getCorrectedTime()
            )
            jsonObj.addProperty(SCORE, score)
            jsonObj.addProperty(
                "event",
                EVENT
            )
            jsonArray.add(jsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonArray
    }
}

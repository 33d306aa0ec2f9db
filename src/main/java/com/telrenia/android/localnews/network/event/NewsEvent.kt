/*
 * Reports one news item as an analytics event: onNewsEvent ignores a null item and otherwise hands
 * a NewsEvent to Analytics.report, and getBody copies the item's fields into one flat JSON object
 * beside the timestamp and event name.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telrenia.android.localnews.model.News
import analytics.event.BaseEvent

class NewsEvent(private val news: News) : BaseEvent() {
    companion object {
        private const val EVENT = "newsEvent"

        fun onNewsEvent(news: News?) {
            news ?: return
            Analytics.report(NewsEvent(news))
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())
        jsonObj.addProperty("event", EVENT)
        // Each value goes through the addProperty overload that matches its declared type in News,
        // and Gson writes a null value as JSON null rather than dropping the key.
        jsonObj.addProperty("media_id", news.mediaId)
        jsonObj.addProperty("news_id", news.newsId)
        jsonObj.addProperty("publish_time", news.publishTime)
        jsonObj.addProperty("title", news.title)
        jsonObj.addProperty("media_name", news.mediaName)
        // Keys do not always mirror property names: followed becomes media_follow, contentLength
        // becomes content_total_length and articleTag becomes article_tags.
        jsonObj.addProperty("media_follow", news.followed)
        jsonObj.addProperty("content_total_length", news.contentLength)
        jsonObj.addProperty("category_id", news.categoryId)
        jsonObj.addProperty("hot_word_flag", news.hotWordFlag)
        jsonObj.addProperty("read_count", news.readCount)
        jsonObj.addProperty("like_count", news.likeCount)
        jsonObj.addProperty("share_count", news.shareCount)
        jsonObj.addProperty("comment_count", news.commentCount)
        // The tag fields are each written as a single property value and are not split into arrays
        // here.
        jsonObj.addProperty("tags", news.tags)
        jsonObj.addProperty("area_keywords", news.areaKeywords)
        jsonObj.addProperty("topic_id", news.topicId)
        jsonObj.addProperty("is_web_view", news.isWebView)
        jsonObj.addProperty("article_tags", news.articleTag)
        jsonObj.addProperty("hot_tags", news.hotTags)
        jsonObj.addProperty("category_tags", news.categoryTags)
        jsonArray.add(jsonObj)
        return jsonArray
    }
}

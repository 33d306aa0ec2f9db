/*
 * Reports a news item as false, choosing one of three endpoints by objType. User posts and
 * discussions send their id and text content, and any other item sends its id and link URL.
 */
package com.telrenia.android.localnews.widget

import app.api.ApiHolder
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum

class ReportFakeNewsJob(private val news: News) {
    suspend fun execute() {
        ApiHolder.request {
            // run makes the new map the receiver, so put fills it and this passes it to the
            // endpoint.
            HashMap<String, String>().run {
                when (news.objType) {
                    ObjTypeEnum.Post.type -> {
                        put("news_id", news.newsId.toString())
                        // Missing content is sent as an empty string, so the key is always
                        // present.
                        put("content", news.userContent?.content ?: "")
                        submitUgcFeedback(this)
                    }

                    ObjTypeEnum.Discuss.type -> {
                        put("news_id", news.newsId.toString())
                        put("content", news.electionContent?.content ?: "")
                        submitElectionFeedback(this)
                    }

                    else -> {
                        put("news_id", news.newsId.toString())
                        // linkUrl is put without a fallback, unlike the content fields above.
                        put("news_url", news.linkUrl)
                        reportUntruthNews(this)
                    }
                }
            }
        }
    }
}

/*
 * Marks a news item as not interesting in three steps: it updates the local record through
 * likeDao, posts a NoInterestedEvent keyed by the event class name on the app event bus, and then
 * sends a server request in a detached IO coroutine.
 */
package com.telrenia.android.localnews.widget

import app.api.ApiHolder
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import app.util3.NewsCoroutines.exceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MakeNewsNoInterestedJob(private val news: News) {
    suspend fun execute() {
        // likeDao is nullable. When it is null the local update is skipped, but the event is still
        // posted and the request still goes out.
        LikeShareView.likeDao?.updateNoInterested(news)
        val event = NoInterestedEvent(news.newsId)
        (EventBusHolder.provider.get() as AppEventBus?)?.let {
            it.channel(false)
                .post(
                    NoInterestedEvent::class.java.name,
                    event
                )
        }
        // The request runs in its own IO scope. execute returns without waiting for it, and its
        // failures go to exceptionHandler rather than to the caller.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            ApiHolder.request {
                markNewsUninterested(
                    HashMap<String, String>().apply {
                        put(
                            "obj_type",
                            when (news.objType) {
                                // Post maps to "1", Discuss to "2" and any other type to "0". A
                                // Discuss item therefore sends obj_type=2 together with its
                                // news_id.
                                ObjTypeEnum.Post.type -> "1"
                                ObjTypeEnum.Discuss.type -> "2"
                                else -> "0"
                            }
                        )
                        put("news_id", news.newsId.toString())
                    }
                )
            }
        }
    }
}

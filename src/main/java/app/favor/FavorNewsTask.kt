/*
 * Sends a collect or uncollect request for one news item, depending on whether it is already a
 * favorite. On success it stores the returned favorite count and posts a FavorNewsEvent on the
 * event bus. The removal path also deletes the item's "favor" row from the database held by the
 * given view model. No onError handler is passed to collectResult.
 */
package app.favor

import com.telrenia.android.localnews.core.eventbus.FavorNewsEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import app.eventbus.EventBusHolder
import app.api.ApiHolder
import app.api.UserCenter

/**
 * Adds [news] to the favorites, or removes it from them when [isFavor] is set.
 */
class FavorNewsTask (private val isFavor: Boolean, private val news: News, private val viewModel: FavorNewsViewModel) {
    suspend fun run() {
        // When isFavor is false the item is collected and the event carries 2. Otherwise it is
        // uncollected and the event carries 1.
        if (!isFavor) {
            ApiHolder.collectResult(ApiHolder.requestFlow {
                collectNews(CommonNewsIdReq(news.newsId, news.objType))
            }, onSuccess = { resp ->
                UserCenter.setFavorCount(resp.favorCount)
                news.toString()
                val event = FavorNewsEvent(2)
                val bus = EventBusHolder.get()
                if (bus != null) {
                    // The event is posted under the event class's fully qualified name. If no bus
                    // is available, nothing is posted.
                    val name = FavorNewsEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
            })
        } else {
            ApiHolder.collectResult(ApiHolder.requestFlow {
                uncollectNews(CommonNewsIdReq(news.newsId, news.objType))
            }, onSuccess = {resp ->
                viewModel.db.getSavedNewsDao().deleteByTypeAndIds("favor", listOf(news.newsId))
                UserCenter.setFavorCount(resp.favorCount)
                news.toString()
                val event = FavorNewsEvent(1)
                val bus = EventBusHolder.get()
                if (bus != null) {
                    val name = FavorNewsEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
            })
        }
    }
}

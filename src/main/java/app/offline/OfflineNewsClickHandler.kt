/*
 * Routes click events from the offline news list to their actions. The bottom item closes the
 * screen and posts two events: one to switch the bottom navigation to index 0, and one asking for
 * more news. The comment button opens the comment list. Any other click on a News item opens its
 * detail page, after first deleting its offline copy if the auto-delete setting allows.
 */
package app.offline

import android.view.View
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.isRapidClick
import com.telrenia.android.localnews.core.eventbus.MoreNewsEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.tencent.mmkv.MMKV
import app.eventbus.EventBus
import app.eventbus.EventBusHolder

class OfflineNewsClickHandler(val activity: OfflineNewsActivity) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(view: View, any: Any, type: ClickEvent) {
        // Drops the whole event when isRapidClick reports a repeated tap.
        if (isRapidClick()) return
        when {
            // Branches are checked in order, so a News click tagged CLICK_NEW_LIST_COMMENT never
            // reaches the detail branch.
            type == ClickEvent.CLICK_BOTTOM -> {
                activity.finish()
                val switchEvent = SwitchNavBottomEvent(0)
                // Each post is skipped when the holder has no bus; the event's class name is
                // passed as the channel key.
                val switchBus: EventBus? = EventBusHolder.instance.get()
                if (switchBus != null) {
                    val name = SwitchNavBottomEvent::class.java.name
                    switchBus.getChannel(false).post(name, switchEvent)
                }
                val moreEvent = MoreNewsEvent()
                val moreBus: EventBus? = EventBusHolder.instance.get()
                if (moreBus != null) {
                    val name = MoreNewsEvent::class.java.name
                    moreBus.getChannel(false).post(name, moreEvent)
                }
            }
            type == ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                if (any is News) {
                    CommentListActivity.start(activity, any.objType, any.newsId)
                }
            }
            any is News -> {
                // An unset key counts as true, but any exception while reading MMKV yields false,
                // so nothing is deleted.
                val autoDelete = try {
                    MMKV.defaultMMKV().decodeBool("auto_del_after_read_key", true)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (autoDelete) {
                    // Deletion runs asynchronously in the view model, and the item is still marked
                    // read and opened below.
                    activity.viewModel.deleteNews(any.newsId)
                    any.newsId.toString() + any.id
                }
                any.isRead = 1
                NewsDetailNavigator.openNewsDetail(activity, any,eventType = "foryou")
            }
        }
    }
}

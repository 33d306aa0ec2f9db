/*
 * Handles a favor result for the detail activity. It posts a FavorNewsEvent on the shared bus,
 * sets the activity's share-enabled flag to whether favor equals 1, and shows a success or
 * cancelled toast.
 */
package app.newsdetail

import app.util3.showToastText
import com.telrenia.android.localnews.core.eventbus.FavorNewsEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import app.eventbus.EventBusHolder
import app.eventbus.EventBus
import kotlin.jvm.internal.Lambda

internal class NewsDetailFavorLambda(private val activity: NewsDetailActivity) : Lambda<Unit>(1), (Int?) -> Unit {
    override fun invoke(favor: Int?) {
        // A null result does nothing at all; 1 means favored, and any other value means not
        // favored.
        if (favor != null) {
            val event = FavorNewsEvent(1)
            val bus = EventBusHolder.instance.get() as EventBus?
            if (bus != null) {
                val name = FavorNewsEvent::class.java.name
                bus.channel(false).postEvent(name, event)
            }
            NewsDetailActivity.setShareEnabled(activity, favor == 1)
            // The flag is read back after being set, so the toast always matches the stored state.
            if (NewsDetailActivity.isShareEnabled(activity)) {
                showToastText(activity.getString(R.string.App_Favor_Success))
            } else {
                showToastText(activity.getString(R.string.App_CancelCollected))
            }
        }
    }
}

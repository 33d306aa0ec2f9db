/*
 * On a follow event, sets the shown news's followed flag to 1 or 0 when its media id matches the
 * event's, then refreshes the adapter's follow state.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class FollowEventHandler(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<FollowEvent, Unit> {
    override fun invoke(p1: FollowEvent) {
        // The event is ignored while the fragment holds no news.
        val news = fragment.news ?: return
        if (news.mediaId == p1.mediaId) {
            if (p1.isFollow) news.followed = 1 else news.followed = 0
            fragment.adapter?.updateFollowStatus(news)
        }
    }
}

/*
 * Handles clicks on HeadlineFragment list items. Each ClickEvent leads to an action: opening the
 * story detail, the comment list or a media page, following a media source, or clearing hint
 * notices. Clicks that isRapidClick reports as too quick are dropped before any event is looked
 * at. Events not listed do nothing.
 */
package app.foryou

import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import app.ui.base.ClickEvent
import app.newsdetail.NewsDetailNavigator
import app.util3.isRapidClick

class NewsItemClickHandler(
    private val fragment: HeadlineFragment
) : Function3<View, Any, ClickEvent, Unit> {

    override fun invoke(v: View, item: Any, event: ClickEvent) {
        // This check runs before the event is examined, so a quick second tap is lost for every
        // event type, including follow.
        if (isRapidClick()) return
        when (event) {
            ClickEvent.CLICK_NEW -> {
                // Unlike the other branches, this one casts without checking. A CLICK_NEW item
                // that is not a News object throws here.
                val news = item as News
                // The item is marked as read in place before the host is checked, so it changes
                // even when no detail screen opens.
                news.isRead = 1
                if (fragment.activity is MainActivity) {
                    // The page number is read at click time, so the detail screen gets the page
                    // the list has loaded by then.
                    val loadParamBean = LoadParamBean("", fragment.page)
                    NewsDetailNavigator.startDetailActivity(
                        fragment.requireActivity(), news.id, news.newsId, null, null, "HeadLine",
                        loadParamBean = loadParamBean
                    )
                }
            }

            ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                if (item is News) {
                    CommentListActivity.start(
                        fragment.requireActivity(), item.objType, item.newsId
                    )
                }
            }

            ClickEvent.CLICK_SOURCE -> {
                if (item is News) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(), item.mediaId, item.mediaName, item.mediaIconUrl, item.mediaHomeUrl
                    )
                }
            }

            ClickEvent.FOLLOW_MEDIA -> {
                if (item is News) {
                    // Passes the item's current followed value, so markMediaFollow gets the state
                    // as it was before the click.
                    fragment.viewModel.markMediaFollow(item.mediaId, item.followed, 8)
                }
            }

            ClickEvent.JOIN_MEDIA_DETAIL -> {
                if (item is NewsMedia) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(), item.mediaId, item.mediaName, item.iconUrl, item.homeUrl
                    )
                }
            }

            ClickEvent.JOIN_TOP -> {
                // If noticeManager is null, the click does nothing.
                fragment.noticeManager?.removeHintNotices()
            }

            else -> {
            }
        }
    }
}

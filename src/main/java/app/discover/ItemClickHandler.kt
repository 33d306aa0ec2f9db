/*
 * Routes click events from the follow-news list to screens or view-model calls, dropping a click
 * first when isRapidClick reports true. Most branches act only when the payload has the expected
 * type (News or NewsMedia) and otherwise do nothing, while unlisted events fall to the empty else
 * branch. CLICK_HINT_HEADER does two things: it posts SwitchNewTabEvent on the bus, and it removes
 * the hint header from the fragment's adapter.
 */
package app.discover

import android.view.View
import app.eventbus.EventBus
import app.eventbus.EventBus as EventBusCore
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNewTabEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity
import app.newsdetail.NewsDetailNavigator
import app.util3.isRapidClick

class ItemClickHandler(private val fragment: FollowNewsFragment) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(view: View, any: Any, type: ClickEvent) {
        if (isRapidClick()) return
        when (type) {
            // 点击媒体的更多
            ClickEvent.CLICK_DISCOVER,
            ClickEvent.CLICK_EXPAND -> {
                DiscoveryMediaActivity.navigator.launch(fragment.activity)
            }
            ClickEvent.CLICK_GO_TO_FOLLOWING_PAGE -> {
                FollowedMediaActivity.launcher(fragment.requireActivity(), "Following")
            }
            ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                if (any is News) {
                    CommentListActivity.start(
                        fragment.requireActivity(),
                        objType = any.objType,
                        newsId = any.newsId
                    )
                }
            }
            ClickEvent.CLICK_MEDIA -> {
                // Media chips carry a NewsMedia and use its own icon and home URLs, while
                // CLICK_SOURCE below takes the media fields that are embedded in a News.
                if (any is NewsMedia) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(),
                        any.mediaId,
                        any.mediaName,
                        any.iconUrl,
                        any.homeUrl
                    )
                }
            }
            // 跳转到媒体详情
            ClickEvent.CLICK_SOURCE -> {
                if (any is News) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(),
                        any.mediaId,
                        any.mediaName,
                        any.mediaIconUrl,
                        any.mediaHomeUrl
                    )
                }
            }
            // 关注/取消关注媒体
            ClickEvent.CLICK_FOLLOW -> {
                if (any is News) {
                    // Passes the item's current followed flag and the constant 1. Any change to
                    // the list comes back through the view model and not from this handler.
                    fragment.viewModel.markMediaFollow(
                        any.mediaId,
                        any.followed,
                        1
                    )
                }
            }
            ClickEvent.CLICK_NOTICE_OPEN -> {
                fragment.noticeManager?.openNotificationSettings()
            }
            ClickEvent.CLICK_NEW -> {
                (any as News).isRead = 1
                if (fragment.activity is MainActivity) {
                    val loadParamBean = LoadParamBean("", fragment.page, 0L)
                    NewsDetailNavigator.openNewsDetail(
                        fragment.requireActivity(),
                        any,
                        loadParamBean = loadParamBean
                    )
                }
            }
            ClickEvent.CLICK_HINT_HEADER -> {
                // 通知切换到新标签页
                val event = SwitchNewTabEvent()
                // The bus is read as nullable, so when getDefault yields null the post is skipped
                // and only the header removal below runs.
                val bus = EventBusCore.getDefault() as EventBus?
                if (bus != null) {
                    bus.channel(false).post(SwitchNewTabEvent::class.java.name, event)
                }
                if (fragment.isAdded) {
                    // Works on a mutable copy of the adapter list and submits it only when index 0
                    // is the hint header, so other lists are left alone. On an empty list the
                    // index throws, the catch prints it and nothing is submitted.
                    try {
                        val currentList = fragment.adapter.currentList.toMutableList()
                        if (currentList[0] is NewsModel.HintHeadItem) {
                            currentList.removeAt(0)
                            fragment.adapter.submitList(currentList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {}
        }
    }
}

/*
 * Routes feed click events to their destinations. A when over the ClickEvent picks the screen to
 * open or the action to take, and each branch type-checks the payload p2 first, so a mismatched
 * payload does nothing. Several branches first log an analytics event through UpEventUtils. The
 * hint-header branch posts a tab-switch event on the bus and then edits the adapter's list
 * directly. Unlisted events fall to the empty else.
 */
package app.foryou

import android.view.View
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.newsdetail.NewsDetailNavigator
import app.news.adapter.FeedTag
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.eventbus.SwitchNewTabEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.home.PreferenceActivity
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity

class ForyouItemClickHandler2(private val fragment: NewsListFragment) :
    (View, Any, ClickEvent) -> Unit {
    override fun invoke(p1: View, p2: Any, p3: ClickEvent) {
        when (p3) {
            // These three location events share one path and open LocationActivity with the same
            // request argument.
            ClickEvent.CLICK_LOCATION_YES, ClickEvent.CLICK_BOTTOM_LOCATION, ClickEvent.CLICK_CHANGE_CITY -> {
                LocationActivity.start(fragment.requireActivity(), 1)
            }
            ClickEvent.CLICK_NEW -> {
                // The detail screen opens only when the host is a MainActivity. It receives the
                // view model's load parameters, with zero for the other two LoadParamBean
                // arguments.
                if (p2 is News && fragment.activity is MainActivity) {
                    NewsDetailNavigator.openNewsDetail(
                        fragment.requireActivity(),
                        p2, loadParamBean = LoadParamBean(fragment.viewModel.loadParam, 0, 0L)
                    )
                }
            }
            ClickEvent.CLICK_SOURCE -> {
                if (p2 is News) {
                    // Passes the item's media id, name, icon url and home url to the media screen.
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(), p2.mediaId, p2.mediaName, p2.mediaIconUrl,
                        p2.mediaHomeUrl
                    )
                }
            }
            ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                if (p2 is News) {
                    // The comment list is identified by the news item's object type and its id.
                    CommentListActivity.start(
                        fragment.requireActivity(), p2.objType, p2.newsId
                    )
                }
            }
            ClickEvent.CLICK_HINT_HEADER -> {
                val event = SwitchNewTabEvent()
                // The holder's result is cast to a nullable bus, so posting is skipped when no bus
                // is available.
                val bus = EventBusHolder.get() as EventBus?
                if (bus != null) {
                    // The event is posted on channel(false), keyed by the fully qualified class
                    // name of SwitchNewTabEvent.
                    bus.channel(false).post(SwitchNewTabEvent::class.java.name, event)
                }
                // Drop the hint header from the top of the list, if it is shown
                if (fragment.isAdded) {
                    // On an empty list, list[0] throws. The catch prints the error and leaves the
                    // list unchanged.
                    try {
                        fragment.adapter?.let {
                            // currentList cannot be changed in place, and submitList diffs against
                            // the old list, so a new mutable copy is edited and submitted.
                            val list = it.currentList.toMutableList()
                            if (list[0] is NewsModel.HintHeadItem) {
                                list.removeAt(0)
                                it.submitList(list)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ClickEvent.CLICK_NOTICE_OPEN -> {
                // Does nothing when noticeManager is null.
                fragment.noticeManager?.openNotificationSettings()
            }
            ClickEvent.CLICK_LABEL -> {
                // Each tag kind logs Tag_Module_Click with its own Type value and From "Local"
                // before navigating. Payloads that are not FeedTag subtypes do nothing.
                when (p2) {
                    is FeedTag.AreaTag -> {
                        UpEventUtils.logEventParams(
                            "Tag_Module_Click", "Type", "CityTag", "From", "Local"
                        )
                        // Area tags search by the keyword's display name, while normal tags search
                        // by their raw tag string.
                        SearchActivity.start(
                            fragment.requireActivity(), 3, p2.keyWord.getShowName()
                        )
                    }
                    is FeedTag.NormalTag -> {
                        UpEventUtils.logEventParams(
                            "Tag_Module_Click", "Type", "KeyWord", "From", "Local"
                        )
                        SearchActivity.start(
                            fragment.requireActivity(), 3, p2.tag
                        )
                    }
                    is FeedTag.CategoryTag -> {
                        UpEventUtils.logEventParams(
                            "Tag_Module_Click", "Type", "Classification", "From", "Local"
                        )
                        // Category tags open the preference screen at their category id instead of
                        // searching.
                        PreferenceActivity.startActivity(
                            fragment.requireActivity(), p2.categoryId
                        )
                    }
                }
            }

            ClickEvent.CLICK_USER_CONTENT_SUBJECT -> {
                if (p2 is SubjectResp) {
                    SubjectNewsActivity.start(
                        fragment.requireActivity(), p2.subjectId, p2.subjectName
                    )
                }
            }
            ClickEvent.CLICK_LOCAL_SERVICE -> {
                if (p2 is LocalService) {
                    // Logs the service name, then opens its jump url in NewsLinkActivity using the
                    // fragment's context.
                    UpEventUtils.logSubBehavior(
                        "Sum_Local_Service_Click", "Type", p2.name
                    )
                    NewsLinkActivity.openLink(
                        fragment.requireContext(), "isBrowsermMde", p2.jumpUrl, "LocalService"
                    )
                }
            }
            ClickEvent.CLICK_HEADER_WEATHER -> {
                // Weather and coupon clicks check no payload. They log a fixed event and open
                // their screen.
                UpEventUtils.logEvent2("Home_Local_Weather_Click")
                WeatherDetailActivity.start(fragment.requireActivity(), "Local")
            }
            ClickEvent.CLICK_LOCAL_COUPON -> {
                UpEventUtils.logEvent2("Home_Local_Coupon_Click")
                CouponActivity.start(fragment.requireActivity())
            }
            else -> {}
        }
    }
}

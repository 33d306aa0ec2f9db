/*
 * Click dispatcher for the local feed that routes each ClickEvent from a row to a screen launch,
 * an event-bus post, a list edit, or an analytics log followed by navigation. It takes context,
 * city data and the adapter from the fragment. Branches that need a typed payload check the type
 * of data first and do nothing on a mismatch, and events without a branch fall into the empty
 * else. Most branches call requireActivity, so they expect the fragment to be attached when the
 * click arrives.
 */
package app.feed2

import android.view.View
import app.newsdetail.NewsDetailNavigator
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
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity
import app.eventbus.EventBus
import app.eventbus.EventBusHolder

class ItemClickAction(val fragment: LocalNewsFragment) : (View, Any, ClickEvent) -> Unit {
    override fun invoke(itemView: View, data: Any, event: ClickEvent) {
        when (event) {
            ClickEvent.CLICK_NEW -> {
                // News details open only when the host is MainActivity; the load parameters carry
                // the fragment's city name, a start index of 0 and 0L, and cityId is set
                // afterwards through apply.
                if (data is News && fragment.activity is MainActivity) {
                    val showNewsIndex = 0
                    val loadParam = LoadParamBean(
                        fragment.cityName,
                        showNewsIndex,
                        0L
                    )
                        .apply {
                            cityId = fragment.cityId
                        }
                    NewsDetailNavigator.openNewsDetail(
                        fragment.requireActivity(),
                        data,
                        loadParamBean = loadParam,
                    )
                }
            }

            ClickEvent.CLICK_SOURCE -> {
                if (data is News) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(),
                        data.mediaId,
                        data.mediaName,
                        data.mediaIconUrl,
                        data.mediaHomeUrl
                    )
                }
            }

            ClickEvent.CLICK_HINT_HEADER -> {
                val event = SwitchNewTabEvent()
                // The bus comes from a holder and is cast; when nothing is held, the tab switch is
                // not posted, but the header is still removed below.
                val bus = EventBusHolder.instance.get() as EventBus?
                if (bus != null) {
                    // The event is posted under the fully qualified name of its class.
                    bus.getChannel(false).post(SwitchNewTabEvent::class.java.name, event)
                }

                // Skipped once the fragment is detached; the try also catches the
                // IndexOutOfBoundsException that listCopy[0] throws on an empty list.
                if (fragment.isAdded) {
                    try {
                        fragment.newsAdapter?.let { adapter ->
                            val listCopy = adapter.currentList.toMutableList()
                            // Drop the hint header at the top of the feed
                            if (listCopy[0] is NewsModel.HintHeadItem) {
                                listCopy.removeAt(0)
                                // An edited copy is submitted instead of changing currentList in
                                // place, so the adapter receives a separate list.
                                adapter.submitList(listCopy)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ClickEvent.CLICK_NOTICE_OPEN -> {
                // Does nothing when the fragment has no notice manager.
                fragment.noticeManager?.openNotificationSettings()
            }

            ClickEvent.CLICK_LOCATION_YES -> {
                // Both location prompts open the same screen with the same argument, 1.
                LocationActivity.start(fragment.requireActivity(), 1)
            }

            ClickEvent.CLICK_BOTTOM_LOCATION -> {
                LocationActivity.start(fragment.requireActivity(), 1)
            }

            ClickEvent.CLICK_USER_CONTENT_SUBJECT -> {
                if (data is SubjectResp) {
                    SubjectNewsActivity.start(
                        fragment.requireActivity(),
                        data.subjectId,
                        data.subjectName,
                    )
                }
            }

            ClickEvent.CLICK_HEADER_WEATHER -> {
                // The click is logged first, then the weather screen is started with "Local" as
                // its origin.
                UpEventUtils.logEvent2("Home_Local_Weather_Click")
                WeatherDetailActivity.start(
                    fragment.requireActivity(),
                    from = "Local"
                )
            }

            ClickEvent.CLICK_LOCAL_COUPON -> {
                UpEventUtils.logEvent2("Home_Local_Coupon_Click")
                CouponActivity.start(fragment.requireActivity())
            }

            ClickEvent.CLICK_LOCAL_SERVICE -> {
                // Logs the service name under the Type key, then opens its jumpUrl in the link
                // activity; if the fragment has no context, the log still happens but nothing
                // opens.
                if (data is LocalService) {
                    UpEventUtils.logSubBehavior(
                        "Sum_Local_Service_Click",
                        "Type",
                        data.name
                    )
                    fragment.context?.let {
                        NewsLinkActivity.openLink(
                            it,
                            "isBrowsermMde",
                            data.jumpUrl,
                            "LocalService",
                        )
                    }
                }
            }

            ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                // Opens the comment list for this item using its object type and news id.
                if (data is News) {
                    CommentListActivity.start(
                        fragment.requireActivity(),
                        data.objType,
                        data.newsId
                    )
                }
            }

            else -> {}
        }
    }

}

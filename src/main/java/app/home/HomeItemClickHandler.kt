/*
 * Routes home-screen clicks by ClickEvent type to the matching screen: weather detail, coupons,
 * election, the local services list, or a local service's link. Weather, coupon and service clicks
 * are logged through UpEventUtils before navigating, and unlisted event types are ignored.
 */
package app.home

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.ui.election.ElectionActivity
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.localservice.LocalServicesListActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import app.util3.UpEventUtils

class HomeItemClickHandler(
    private val fragment: LocalHomeFragment
) : (View, Any, ClickEvent) -> Unit {
    override fun invoke(view: View, any: Any, type: ClickEvent) {
        when (type) {
            // requireActivity throws when the fragment is detached, so these branches assume an
            // attached fragment.
            ClickEvent.CLICK_HEADER_WEATHER -> {
                UpEventUtils.logEvent2("Home_Local_Weather_Click")
                WeatherDetailActivity.start(fragment.requireActivity(), "Local")
            }
            ClickEvent.CLICK_LOCAL_COUPON -> {
                UpEventUtils.logEvent2("Home_Local_Coupon_Click")
                CouponActivity.start(fragment.requireActivity())
            }
            ClickEvent.CLICK_AMERICAN_ELECTION -> {
                ElectionActivity.start(fragment.requireActivity(), 2)
            }
            ClickEvent.CLICK_LOCAL_SERVICE_MORE -> {
                // An empty service list makes this click do nothing.
                if (fragment.localServiceItems.isNotEmpty()) {
                    LocalServicesListActivity.start(
                        fragment.requireActivity(),
                        fragment.localServiceItems
                    )
                }
            }
            ClickEvent.CLICK_LOCAL_SERVICE -> {
                // Only a LocalService payload is handled; any other object is dropped without
                // logging.
                if (any is LocalService) {
                    UpEventUtils.logSubBehavior("Sum_Local_Service_Click", "Type", any.name)
                    // The nullable context lets a detached fragment skip the link instead of
                    // throwing.
                    fragment.context?.let { context ->
                        NewsLinkActivity.openLink(
                            context,
                            "isBrowsermMde",
                            any.jumpUrl,
                            "LocalService"
                        )
                    }
                }
            }
            else -> {}
        }
    }
}

/*
 * Renders a NewsLiveData result into the news list fragment in one of three cases: no network,
 * norPostShown set, or a normal result. In the first two cases, an empty result hides the list
 * behind a placeholder created once and attached to the binding's container. A non-empty result
 * goes through submitList. Both cases then call insertNorPostItem. The normal case builds a new
 * list with optional hint rows, ads and the footer. Every call, null data included, stops
 * refreshing and clears norPostShown, so the special branches apply to a single delivery.
 */
package app.foryou

import android.view.View
import app.push.ClickHandler
import app.comment2.LocalEmptyView
import app.comment2.NoNetworkView
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel

class NewsListObserver(private val fragment: NewsListFragment) : (NewsLiveData?) -> Unit {
    override fun invoke(data: NewsLiveData?) {
        if (data != null) {
            if (data.noNetWork) {
                // A no-network result while norPostShown is false changes nothing except the reset
                // at the end.
                if (fragment.norPostShown) {
                    if (data.news.isEmpty()) {
                        if (fragment.emptyView == null) {
                            fragment.emptyView = NoNetworkView(fragment.requireContext()).apply {
                                attachTo(fragment.binding?.container)
                            }
                        }
                        // The retry listener is set again on each such delivery, with a
                        // ClickHandler built from argument 1.
                        fragment.emptyView?.setRetryListener(ClickHandler(fragment, 1))
                        fragment.binding?.list?.visibility = View.GONE
                        fragment.errorView?.visibility = View.GONE
                        fragment.emptyView?.visibility = View.VISIBLE
                    } else {
                        fragment.submitList(data.news)
                    }
                    fragment.insertNorPostItem()
                }
            } else if (fragment.norPostShown) {
                if (data.news.isEmpty()) {
                    fragment.emptyView?.visibility = View.GONE
                    fragment.errorView?.visibility = View.VISIBLE
                    // LocalEmptyView is created and given its change-location action only once.
                    // Later empty results reuse it.
                    if (fragment.errorView == null) {
                        fragment.errorView = LocalEmptyView(fragment.requireContext())
                            .apply {
                                attachTo(fragment.binding?.container)
                                showChangeLocation(FollowCitySettingsAction(fragment))
                            }
                    }
                    fragment.binding?.list?.visibility = View.GONE
                } else {
                    fragment.submitList(data.news)
                }
                fragment.insertNorPostItem()
            } else {
                fragment.emptyView?.visibility = View.GONE
                fragment.binding?.list?.visibility = View.VISIBLE
                fragment.errorView?.visibility = View.GONE
                // t becomes the submitted list. The more-city hint goes first only when only the
                // current city is followed.
                val t = ArrayList<NewsModel>();
                if (fragment.viewModel.isOnlyCurrentCityFollowed()) {
                    t.add(0, NewsModel.LocalHintMoreCityItem("more city"))
                }
                val news = data.news.toMutableList()
                if (fragment.context != null) {
                    // The isNotEmpty guard is needed because add(1, …) on an empty list throws.
                    // With stories present, the notice hint lands after the first story.
                    if (!NotificationUtils.areNotificationsEnabled() && data.news.isNotEmpty()) {
                        news.add(
                            1,
                            NewsModel.HintNoticeItem("notice")
                        )
                    }
                }
                // t.size is 0 or 1 here, so ads are placed from the position right after the
                // optional hint.
                fragment.insertAdItems(t, news, t.size)
                t.add(fragment.footerItem)
                fragment.adapter?.submitList(t)
            }
        }
        fragment.binding?.swipeRefresh?.isRefreshing = false
        fragment.norPostShown = false
    }
}

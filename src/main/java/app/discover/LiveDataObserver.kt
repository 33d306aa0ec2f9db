/*
 * Applies one loaded page of followed-media news to FollowNewsFragment. It chooses between the
 * no-network view, the empty layout and the list based on three things: whether the network
 * failed, whether the adapter already holds items, and whether the page brought news. It writes
 * followMedia and page back to the fragment, so RefreshMediaAction and the retry button later load
 * from that key. Whatever the pair holds, it then posts RefreshEndEvent, stops the swipe refresh
 * and clears scrollTracker.loadingMore.
 */
package app.discover

import android.view.View
import app.eventbus.EventBus
import app.eventbus.EventBus as EventBusCore
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import app.comment2.NoNetworkView

class LiveDataObserver(private val fragment: FollowNewsFragment) : Function1<Pair<NewsLiveData?, NewsModel.FollowMediaItem?>, Unit> {

    override fun invoke(livePair: Pair<NewsLiveData?, NewsModel.FollowMediaItem?>) {
        val newsList = livePair.first
        val media = livePair.second
        // Both halves must be present. If either is null, the view is left untouched and only the
        // end-of-refresh steps at the bottom run.
        if (newsList != null && media != null) {
            fragment.followMedia = media
            fragment.page = newsList.loadKey
            if (newsList.noNetWork) {
                if (fragment.adapter.currentList.isEmpty()) {
                    if (newsList.news.isEmpty()) {
                        // The NoNetworkView is created and attached to the binding root only once.
                        // The retry lambda reads fragment.page when it is tapped, so it uses the
                        // latest key.
                        if (fragment.loadingView == null) {
                            fragment.loadingView = NoNetworkView(fragment.requireContext())
                            fragment.loadingView?.attachTo(fragment.binding?.root)
                        }
                        fragment.loadingView?.setRetryListener { fragment.viewModel.loadCityNews(fragment.page) }
                        fragment.binding?.list?.visibility = View.GONE
                        fragment.emptyBinding?.root?.visibility = View.GONE
                        fragment.loadingView?.visibility = View.VISIBLE
                    } else {
                        fragment.showList(newsList.news)
                    }
                } else {
                    fragment.loadingView?.visibility = View.GONE
                    fragment.binding?.list?.visibility = View.VISIBLE
                    fragment.emptyBinding?.root?.visibility = View.GONE
                    if (newsList.news.isEmpty()) {
                        val size = fragment.adapter.currentList.size
                        if (size > 1) {
                            fragment.adapter.notifyItemChanged(size - 1, "follow_expand_no_network")
                        }
                    }
                }
            } else {
                if (fragment.adapter.currentList.isEmpty()) {
                    if (newsList.news.isEmpty()) {
                        fragment.loadingView?.visibility = View.GONE
                        fragment.binding?.let {
                            // The first empty result inflates emptyContent. Later empty results
                            // show it again, turn the refresh spinner on and request recommended
                            // media, but only when emptyBinding exists.
                            if (fragment.emptyBinding == null) {
                                it.emptyContent.inflate()
                            } else {
                                it.emptyContent.visibility = View.VISIBLE
                                fragment.binding?.swipeRefresh?.isRefreshing = true
                                fragment.emptyBinding?.let {
                                    fragment.viewModel.loadRecommendMedia()
                                }
                            }
                        }
                        fragment.binding?.list?.visibility = View.GONE
                    } else {
                        fragment.showList(newsList.news)
                    }
                } else {
                    // An online page that is empty while the list has items only refreshes the
                    // last row with the "follow_expand_empty" payload, using the same
                    // size-minus-one rule as the offline case.
                    if (newsList.news.isEmpty()) {
                        val size = fragment.adapter.currentList.size
                        if (size > 1) {
                            fragment.adapter.notifyItemChanged(size - 1, "follow_expand_empty")
                        }
                    } else {
                        fragment.loadingView?.visibility = View.GONE
                        fragment.binding?.list?.visibility = View.VISIBLE
                        fragment.emptyBinding?.root?.visibility = View.GONE
                        fragment.showList(newsList.news)
                    }
                }
            }
            // Clears the view model's newsCityLoad value only after a full pair has been applied.
            fragment.viewModel.newsCityLoad.value = null
        }
        // 通知刷新结束
        val event = RefreshEndEvent()
        val bus = EventBusCore.getDefault() as EventBus?
        if (bus != null) {
            bus.channel(false).post(RefreshEndEvent::class.java.name, event)
        }
        fragment.binding?.swipeRefresh?.isRefreshing = false
        fragment.scrollTracker?.loadingMore = false
        // The reload FeedPollCallback started is over.
        fragment.resumed = false
    }

}

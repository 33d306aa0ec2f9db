/*
 * Observer that decides what the fragment shows for each news emission. When hasLoaded is set, an
 * empty result replaces the list with the no-network or empty view, a non-empty result goes to
 * renderNews, and the refresh is ended. Otherwise, with the network available, the list is rebuilt
 * with an optional notice row, ads and the footer. Every call, including one with null, stops the
 * refresh spinner and clears hasLoaded.
 */
package app.feed2

import android.view.View
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.ui.base.DispatchClickListener
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel

class NewsLiveDataObserver(val fragment: LocalNewsFragment) :
    (NewsLiveData?) -> Unit {
    override fun invoke(invoke: NewsLiveData?) {
        invoke?.let {
            // When noNetWork is set and hasLoaded is false, no views change here; only the spinner
            // and flag reset at the end runs.
            if (it.noNetWork) {
                if (fragment.hasLoaded) {
                    if (it.news.isEmpty()) {
                        // The no-network view is created and attached once, then reused; the retry
                        // listener is set again on every empty offline emission.
                        if (fragment.loadingView == null) {
                            fragment.loadingView = NoNetworkView(fragment.requireContext()).also { view ->
                                view.attachTo(fragment.binding?.root)
                            }
                        }
                        fragment.loadingView?.setRetryListener(DispatchClickListener(fragment, 1))
                        fragment.binding?.swipeRefresh?.visibility = View.GONE
                        fragment.errorView?.visibility = View.GONE
                        fragment.loadingView?.visibility = View.VISIBLE
                    } else {
                        fragment.renderNews(it.news)
                    }
                    LocalNewsFragment.refreshEnd(fragment)
                }
            } else {
                if (fragment.hasLoaded) {
                    if (it.news.isEmpty()) {
                        fragment.loadingView?.visibility = View.GONE
                        // An existing empty view is simply shown; a new one is created and
                        // attached only the first time it is needed.
                        if (fragment.errorView != null) {
                            fragment.errorView?.visibility = View.VISIBLE
                        } else {
                            fragment.errorView = CommonEmptyView(fragment.requireContext()).also { view ->
                                view.attachTo(fragment.binding?.root)
                            }
                        }
                        fragment.binding?.swipeRefresh?.visibility = View.GONE
                    } else {
                        fragment.renderNews(it.news)
                    }
                    LocalNewsFragment.refreshEnd(fragment)
                } else {
                    fragment.loadingView?.visibility = View.GONE
                    fragment.binding?.swipeRefresh?.visibility = View.VISIBLE
                    fragment.errorView?.visibility = View.GONE
                    // newsListAds starts empty, so insertAds receives 0 as its third argument, and
                    // the footer is appended after whatever that call adds.
                    val newsListAds: MutableList<NewsModel> = ArrayList<NewsModel>().toMutableList()
                    // The notice goes at index 1, after the first item; add(1) also works on a
                    // one-item list. This edits a copy of it.news.
                    val news = it.news.toMutableList()
                    if (fragment.context != null && !NotificationUtils.areNotificationsEnabled() && it.news.isNotEmpty()) {
                        news.add(1, NewsModel.HintNoticeItem("notice"))
                    }
                    fragment.insertAds(newsListAds, news, newsListAds.size)
                    newsListAds.add(fragment.expendFooter)
                    fragment.newsAdapter?.submitList(newsListAds)
                }
            }
        }
        fragment.binding?.swipeRefresh?.isRefreshing = false
        fragment.hasLoaded = false
    }
}

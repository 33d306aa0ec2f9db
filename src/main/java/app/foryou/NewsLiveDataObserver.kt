/*
 * Feeds NewsLiveData into the for-you fragment. While isShowing is set, a no-network result goes
 * to onNewsUpdateNoData and any other result to onNewsUpdateNoNetwork, each followed by
 * postRefreshEnd. Otherwise, only a non-empty result reaches onNewsListUpdate.
 */
package app.foryou

import com.telrenia.android.localnews.model.NewsLiveData
import app.foryou.ForYouFragment as ForyouFragment

class NewsLiveDataObserver(private val fragment: ForyouFragment) : (NewsLiveData?) -> Unit {
    override fun invoke(data: NewsLiveData?) {
        try {
            if (data != null) {
                // A no-network result while isShowing is false is dropped.
                if (data.noNetWork) {
                    if (fragment.isShowing) {
                        fragment.onNewsUpdateNoData(data)
                        fragment.postRefreshEnd()
                    }
                } else if (fragment.isShowing) {
                    fragment.onNewsUpdateNoNetwork(data)
                    fragment.postRefreshEnd()
                } else if (data.news.isNotEmpty()) {
                    fragment.onNewsListUpdate(data)
                }
            }
        } catch (e: Throwable) {
            // Failures are ignored; the refresh state is reset below either way
        }
        // Runs even after a caught error, so refreshing always stops and isShowing is cleared for
        // the next delivery.
        fragment.binding?.swipeRefresh?.isRefreshing = false
        fragment.isShowing = false
    }
}

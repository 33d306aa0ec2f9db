package app.news.adapter

import android.view.View
import app.util3.UpEventUtils

/**
 * The news lists' scroll listener: load-more and back-to-top from LoadMoreScrollListener, plus the
 * exposure report a list sends when it stops being shown.
 */
class NewsExposureTracker(
    fromTag: String,
    onLoadMore: () -> Unit,
    backToTopView: View?
) : LoadMoreScrollListener(fromTag, onLoadMore, backToTopView) {

    fun start() = reset()

    fun attach() = reset()

    fun setupExposureTracker() = reset()

    fun reportExposure(from: String) {
        UpEventUtils.logSubBehavior("News_Exposure", "From", from)
    }
}

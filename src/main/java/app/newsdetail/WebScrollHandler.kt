package app.newsdetail

import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding
import web.WebScrollListener

/** Updates the scroll state of the news web content fragment. */
class WebScrollHandler(
    private val binding: FragmentNewsWebContentBinding,
    private val fragment: NewsContentWebFragment,
) : WebScrollListener {
    /**
     * Only the end of a scroll changes state; onScrollStart does nothing.
     */
    override fun onScrollEnd() {
        fragment.refreshVisibleItems(isScrolling = false)
    }

    override fun onScrollStart() {}
}

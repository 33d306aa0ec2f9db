/*
 * Opens the image viewer when an HTML image in the fragment's current article is clicked. It first
 * copies the event's image URLs into the article so the viewer can start at the clicked index.
 */
package app.newsdetail

import com.telrenia.android.localnews.core.eventbus.HtmlImageClickEvent
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import kotlin.jvm.internal.Lambda

internal class HtmlImageClickLambda(private val fragment: BaseNewsDetailFragment<*>) :
    Lambda<Unit>(1), (HtmlImageClickEvent) -> Unit {
    override fun invoke(event: HtmlImageClickEvent) {
        fragment.news?.let {
            // Events for other articles are dropped, and so are events that arrive with no loaded
            // article or no attached activity.
            if (event.newsId == it.newsId) {
                it.imageContents = ArrayList(event.imageUrls)
                fragment.activity?.also { act ->
                    ImageViewerActivity.start(
                        act,
                        event.index,
                        it,
                        false
                    )
                }
            }
        }
    }
}

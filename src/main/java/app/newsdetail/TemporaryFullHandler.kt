/*
 * Releases the detail fragment's resources when a TemporaryFullEvent names the news the fragment
 * is showing. Events for other news are ignored, and values of any other type throw on the cast.
 */
package app.newsdetail

import com.telrenia.android.localnews.core.eventbus.TemporaryFullEvent
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class TemporaryFullHandler(private val viewModel: BaseNewsDetailFragment<*>) :
    (Any?) -> Unit {
    override fun invoke(event: Any?) {
        event as TemporaryFullEvent
        viewModel.apply {
            if (news?.newsId == event.newsId) {
                releaseResources()
            }
        }
    }
}

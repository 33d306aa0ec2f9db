package app.readsource

import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

/**
 * Click handler that restarts the ad-unlock flow for the held article by delegating to
 * ReadSourceView.watchAdUnlock.
 */
class ReadSourceRefreshClickListener(
    private val readSource: ReadSourceView,
    private val news: News
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        readSource.watchAdUnlock(news)
    }
}

/*
 * Click handler that opens NewsLinkActivity for the held article. It builds the intent with the
 * ReadSourceView's context, "NewsDetail" and true.
 */
package app.readsource

import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class NewsLinkClickListener(private val readSource: ReadSourceView, private val news: News) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // A plain startActivity call, so no result returns to the detail screen, unlike the
        // listeners that use request code 1000.
        readSource.context.startActivity(
            NewsLinkActivity.buildIntent(
                readSource.context,
                news,
                "NewsDetail",
                true
            )
        )
    }
}

/*
 * Click handler that opens NewsLinkActivity for the held article from the ReadSourceView's
 * context. It passes "NewsDetail" and true to buildIntent and expects no result back.
 */
package app.readsource

import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class NewsLinkOpenClickListener(private val readSource: ReadSourceView, private val news: News) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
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

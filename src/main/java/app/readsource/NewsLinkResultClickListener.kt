/*
 * Click handler that opens NewsLinkActivity for the held article from the Activity hosting the
 * ReadSourceView, so the host can receive a result.
 */
package app.readsource

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class NewsLinkResultClickListener(
    private val readSource: ReadSourceView,
    private val news: News
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // getActivityByContext can return null, and then the click does nothing. Request code 1000
        // is the value the host's onActivityResult sees.
        ActivityUtils.getActivityByContext(readSource.context)?.startActivityForResult(
            NewsLinkActivity.buildIntent(
                readSource.context, news, "NewsDetail", true
            ), 1000
        )
    }
}

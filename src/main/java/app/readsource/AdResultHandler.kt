/*
 * Records a rewarded ad's outcome on a ReadSourceView laid out through binding. On success it
 * grants ad-free time, then hides either the whole view or just the free-ad icon and label.
 */
package app.readsource

import androidx.core.view.isVisible
import app.ads3.AdHelper
import app.util3.UpEventUtils
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class AdResultHandler(
    private val readSource: ReadSourceView,
    private val news: News
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        readSource.adResultValue = value
        if (value) {
            AdHelper.addFreeAdTime()
            news.newsId
            if (UpEventUtils.isNotVipUser() && news.isShowFullContent()) {
                readSource.isVisible = false
            } else {
                // The view stays visible here, so only the free-ad prompt is removed and the rest
                // of the bar still works.
                readSource.binding.iconFreeAd.isVisible = false
                readSource.binding.tvFreeAd.isVisible = false
            }
        }
    }
}

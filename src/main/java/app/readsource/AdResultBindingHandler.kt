/*
 * Handles the outcome of a rewarded ad for a ReadSourceView laid out through bindingB. It records
 * the outcome on the view. On success it also grants ad-free time, then either hides the whole
 * view or removes its unlock controls.
 */
package app.readsource

import androidx.core.view.isVisible
import app.ads3.AdHelper
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class AdResultBindingHandler(
    private val readSource: ReadSourceView,
    private val news: News
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        // Stored even when value is false, because the ad-close listeners and
        // WatchAdUnlockClickListener read adResultValue later to decide whether to open the link.
        readSource.adResultValue = value
        if (value) {
            AdHelper.addFreeAdTime()
            news.newsId
            // Non-VIP users who already see full content need no read-source bar at all. Everyone
            // else keeps the bar, reworded to a plain read-more link with the read-full and play
            // icons hidden.
            if (UpEventUtils.isNotVipUser() && news.isShowFullContent()) {
                readSource.isVisible = false
            } else {
                readSource.bindingB.readFull.isVisible = false
                readSource.bindingB.tvReadMore.text =
                    readSource.context.getString(R.string.App_WebView_Read_More)
                readSource.bindingB.icPlay.isVisible = false
            }
        }
    }
}

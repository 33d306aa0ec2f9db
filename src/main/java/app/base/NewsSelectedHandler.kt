/*
 * Passes a non-null selected news item to the deep link popup together with a new
 * CategorySelectCallback. A null selection or a missing popup does nothing.
 */
package app.base

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity

internal class NewsSelectedHandler(
    private val activity: MainActivity
) : (News?) -> Unit {
    override fun invoke(selectedNews: News?) {
        selectedNews?.let { news ->
            activity.deepLinkPopup
                ?.setData(news, CategorySelectCallback(activity))
        }
    }
}

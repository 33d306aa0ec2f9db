package app.base

import com.telrenia.android.localnews.ui.MainActivity

internal class CategorySelectCallback(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(needShowHotWord: Boolean) {
        if (needShowHotWord) {
            val hotWordPopup = activity.hotWordPopup
            var handled = false
            // An open hot word popup takes the selection by clearing its pending show; otherwise
            // the deep link popup is marked shown.
            if (hotWordPopup != null && !hotWordPopup.isDismissed) {
                hotWordPopup.newsSet = false
                handled = true
            }
            // Only mark the deep link popup when the hot word popup did not take it
            if (!handled) {
                activity.deepLinkPopup?.hasShown = true
            }
        } else {
            activity.viewModel.loadDeepLinkHotWordNews()
        }
    }
}

/*
 * Applies a deep-link load result to the activity's deep-link popup. Loaded news is passed to the
 * popup with a callback. On valid data, that callback clears the popup's dismissed state and shows
 * the next queued dialog; on invalid data, it requests another deep-link news. A result that did
 * not load only sets the popup's isStatusBarChanged flag. Once that flag is set, every later run
 * of this coroutine returns at the first guard.
 */
package app.base

import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class LoadDeepLinkCoroutine(
    private val activity: MainActivity,
    private val link: LoadDeepLink
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val deepLinkPopup = activity.deepLinkPopup
        // Nothing to do without a popup or once it has already been flagged
        if (deepLinkPopup?.isStatusBarChanged == true || deepLinkPopup == null) {
            return
        }
        // A loaded result whose news is null does nothing and leaves the popup flag unset, so a
        // later event can still be handled.
        if (link.loaded) {
            link.news?.let {
                activity.deepLinkPopup?.setData(it, object : Function1<Boolean, Unit> {
                    override fun invoke(validData: Boolean) {
                        // Valid data re-queues the popup; invalid data loads another deep-link news
                        // instead.
                        if (validData) {
                            activity.deepLinkPopup?.isDismissed = false
                            activity.dialogQueue.showNext()
                            activity.hotWordPopup?.isStatusBarChanged = true
                        } else {
                            activity.viewModel.loadDeepLinkHotWordNews()
                        }
                    }
                })
            }
        } else {
            // This set flag is what makes the guard above stop all later runs.
            activity.deepLinkPopup?.isStatusBarChanged = true
        }
    }
}

/*
 * Runs a LoadDeepLinkCoroutine for each LoadDeepLink event through launchWhenResumed, so the popup
 * work waits until the activity is resumed.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.ui.MainActivity

class LoadDeepLinkEventHandler(private val activity: MainActivity) : Function1<LoadDeepLink, Unit> {
    override fun invoke(link: LoadDeepLink) {
        activity.lifecycleScope.launchWhenResumed(LoadDeepLinkCoroutine(activity, link))
    }
}

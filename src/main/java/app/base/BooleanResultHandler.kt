/*
 * Fetches non-deep-link hot word news through the view model only when the result is false; a true
 * result is ignored.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity

internal class BooleanResultHandler(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(t: Boolean) {
        if (!t) {
            activity.viewModel.fetchNonDeepLinkHotWordNews()
        }
    }
}

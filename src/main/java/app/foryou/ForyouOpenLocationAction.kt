/*
 * Opens LocationActivity with 1 from the For You fragment's activity when called as a no-argument
 * function.
 */
package app.foryou

import com.telrenia.android.localnews.ui.settings.LocationActivity

class ForyouOpenLocationAction(
    private val foryouFragment: ForYouFragment
) : () -> Unit {
    override fun invoke() {
        LocationActivity.start(foryouFragment.requireActivity(), 1)
    }
}

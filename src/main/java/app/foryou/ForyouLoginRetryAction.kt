/*
 * Unless the tap is too quick, hides the for-you header and then reloads the home feed with
 * argument 1.
 */
package app.foryou

import app.util3.isRapidTap
import app.foryou.ForYouFragment as ForyouFragment

class ForyouLoginRetryAction(private val fragment: ForyouFragment) :
    () -> Unit {
    override fun invoke() {
        if (!isRapidTap()) {
            fragment.adapter?.showForyouHeader = false
            fragment.viewModel.loadHomeFeed(1)
        }
    }
}

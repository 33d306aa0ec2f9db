/*
 * Refreshes the fragment with argument 0. Unlike the retry actions, it has no rapid-tap guard.
 */
package app.foryou

class ForyouResetAction(private val fragment: NewsListFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.requestRefresh(0)
    }
}

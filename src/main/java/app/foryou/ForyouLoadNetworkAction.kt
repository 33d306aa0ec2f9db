/*
 * Refreshes the fragment with argument 1 unless isRapidTap flags the tap as too quick.
 */
package app.foryou

import app.util3.isRapidTap

class ForyouLoadNetworkAction(private val fragment: NewsListFragment) :
    () -> Unit {

    override fun invoke() {
        if (!isRapidTap()) {
            fragment.requestRefresh(1)
        }
    }
}

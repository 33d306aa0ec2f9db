/*
 * Click handler that stores city id -1 and an empty name.
 */
package app.settings2

import android.view.View
import app.location.CityLocator

object ClearSelectionClickListener : Function1<View, Unit> {
    override fun invoke(p1: View) {
        CityLocator.store.setCity(-1, "")
    }
}

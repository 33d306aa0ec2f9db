/*
 * Each click sends a location event through the city store, ignoring the clicked view.
 */
package app.settings2

import android.view.View
import app.location.CityLocator

internal object MediaFollowClickListener : Function1<View, Unit> {
  override fun invoke(view: View) {
    CityLocator.store.sendLocationEvent(-1, "")
  }
}

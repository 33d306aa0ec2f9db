/*
 * Click callback that asks for fine location permission through the activity's launcher.
 */
package app.settings2

import android.view.View
import com.telrenia.android.localnews.ui.settings.LocationActivity

internal class LocationPermissionClickHandler(
  private val activity: LocationActivity
) : Function1<View, Unit> {
  override fun invoke(view: View) {
    // Nothing happens while the launcher is null.
    activity.permissionLauncher?.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
  }
}

/*
 * Click handler that asks the activity's permission launcher for fine location; nothing happens
 * while the launcher is null.
 */
package app.settings2

import android.Manifest
import android.view.View
import com.telrenia.android.localnews.ui.settings.CitySearchActivity

class LocationPermissionClickListener(private val activity: CitySearchActivity) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.permissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

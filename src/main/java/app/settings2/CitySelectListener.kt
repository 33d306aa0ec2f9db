/*
 * Handles a tap on a city row in the map search screen: it records the city on the activity,
 * highlights that row in the adapter, centers the map on the city's coordinates and then shows its
 * name.
 */
package app.settings2

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity

class CitySelectListener(
    private val activity: MapsSearchActivity
) : (View, City, Int) -> Unit {
    override fun invoke(view: View, city: City, position: Int) {
        activity.mapReadyFlag = true
        activity.selectedCity = city

        activity.cityAdapter?.let { adapter ->
            adapter.selectedIndex = position
            // A full refresh redraws the previously highlighted row as well, so only the new
            // position appears selected.
            adapter.notifyDataSetChanged()
        }

        activity.googleMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    city.lat,
                    city.lng
                )
            )
        )

        activity.showCityName()
    }
}

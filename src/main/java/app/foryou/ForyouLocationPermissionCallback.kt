/*
 * Handles the location permission result for a For You location card. A full grant opens
 * LocationActivity, a partial grant removes the card, and a denial calls CityLocator instead.
 */
package app.foryou

import app.location.CityLocator
import com.hjq.permissions.OnPermissionCallback
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.settings.LocationActivity

class ForyouLocationPermissionCallback(
    private val foryouFragment: ForYouFragment,
    private val item: Any,
    private val models: List<NewsModel>
) : OnPermissionCallback {
    override fun onGranted(list: List<String?>?, all: Boolean) {
        // all is true only when every requested permission was granted. Otherwise the card is
        // dropped from the list captured at request time.
        if (all) {
            LocationActivity.start(foryouFragment.requireActivity(), 1)
        } else {
            foryouFragment.removeItemAndRefresh(item, models)
        }
    }

    override fun onDenied(list: List<String?>?, all: Boolean) {
        CityLocator.store.locateCity(foryouFragment.requireActivity())
    }
}

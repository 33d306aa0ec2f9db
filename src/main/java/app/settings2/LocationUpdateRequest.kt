/*
 * Starts CityLocator and fills viewModel.cities with exactly one list. The fallback city's list is
 * used if that callback comes first, the default list on a locator error, or the default list if
 * nothing arrives within five seconds. The shared locCallBacked flag lets whichever path comes
 * first write, and later paths do nothing. Each path also stops early once the activity is
 * finishing or destroyed.
 */
package app.settings2

import android.app.Activity
import app.location.CityLocator
import app.location.buildCityList
import app.location.defaultCityList
import com.telrenia.android.localnews.model.City
import kotlinx.coroutines.delay

/**
 * 请求最新位置
 */
class LocationUpdateRequest(
    private val activity: Activity,
    private val viewModel: LocationViewModel
) {

    suspend operator fun invoke() {
        var locCallBacked = false
        CityLocator().startPositionUpdates(
            activity,
            false,
            object : CityLocator.CityLocatorListener {
                // A located city is ignored; only the fallback, error and timeout paths set the
                // list.
                override fun onCityLocated(latLng: City?, city: City?) {
                }

                override fun onCityFallback(city: City?) {
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    if (!locCallBacked) {
                        locCallBacked = true
                        // A null fallback city throws here instead of producing a list.
                        viewModel.cities.value = city!!.run {
                            buildCityList(
                                cityName = cityName,
                                stateName = stateName,
                                lng = lng,
                                lat = lat,
                                serviceCityId = serviceCityId
                            )
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    if (!locCallBacked) {
                        locCallBacked = true
                        viewModel.cities.value = defaultCityList()
                    }
                }

            })

        //wait for 5s
        delay(5_000)
        // After the delay, the flag stops this path from overwriting a list that a callback has
        // already set.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (!locCallBacked) {
            locCallBacked = true
            viewModel.cities.value = defaultCityList()
        }
    }
}

/*
 * Handles a city pick on the location screen: null opens the map search screen, and any other city
 * goes to CityLocator's store through updateCity.
 */
package com.telrenia.android.localnews.ui.settings

import com.telrenia.android.localnews.model.City
import app.location.CityLocator

class LocationCitySelectedHandler(private val activity: LocationActivity) :
    (City?) -> Unit {
    override fun invoke(city: City?) {
        if (city == null) {
            MapsSearchActivity.start(activity)
        } else {
            CityLocator.store.updateCity(city, true, false)
        }
    }
}

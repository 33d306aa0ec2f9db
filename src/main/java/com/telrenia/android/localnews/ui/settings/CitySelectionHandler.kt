/*
 * Routes a city pick: a null city opens the map search screen, and a real city is handed to
 * CityLocator.choose.
 */
package com.telrenia.android.localnews.ui.settings

import com.telrenia.android.localnews.model.City
import app.location.CityLocator

/**
 * City selection handler
 */
class CitySelectionHandler(private val activity: LocationActivity): (City?) -> Unit {
    /**
     * Invoke
     */
    override fun invoke(city: City?) {
        if (city == null) {
            MapsSearchActivity.start(activity)
        } else {
            CityLocator.choose(city, true, false)
        }
    }
}

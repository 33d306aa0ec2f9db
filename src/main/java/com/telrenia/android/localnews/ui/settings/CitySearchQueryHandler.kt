/*
 * Passes each search query string unchanged to the activity's startSearchCity.
 */
package com.telrenia.android.localnews.ui.settings

class CitySearchQueryHandler(private val activity: CitySearchActivity) :
    (String) -> Unit {
    override fun invoke(query: String) {
        activity.startSearchCity(query)
    }
}

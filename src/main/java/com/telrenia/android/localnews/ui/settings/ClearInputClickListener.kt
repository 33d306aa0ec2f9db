/*
 * Clears the city search input; the activity's text watcher then switches the list back to popular
 * cities.
 */
package com.telrenia.android.localnews.ui.settings

import android.view.View

class ClearInputClickListener(private val activity: CitySearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.binding.inputCityKey.setText(null)
    }
}

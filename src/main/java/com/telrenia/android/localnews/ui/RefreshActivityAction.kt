/*
 * Function object that calls requestLocalWeatherIfNeeded on the held MainActivity when invoked.
 */
package com.telrenia.android.localnews.ui

class RefreshActivityAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.requestLocalWeatherIfNeeded()
    }
}

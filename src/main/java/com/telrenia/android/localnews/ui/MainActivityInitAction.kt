package com.telrenia.android.localnews.ui

/**
 * Callback form of requestLocalWeatherIfNeeded for code that takes a () -> Unit.
 */
internal class MainActivityInitAction(private val activity: MainActivity) : Function0<Unit> {

    override fun invoke() {
        activity.requestLocalWeatherIfNeeded()
    }
}

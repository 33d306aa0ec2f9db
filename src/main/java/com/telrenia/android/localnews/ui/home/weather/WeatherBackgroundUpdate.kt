/*
 * Asks the activity to fetch and save a background for this forecast's weather description, and
 * does nothing when there is no description.
 */
package com.telrenia.android.localnews.ui.home.weather

import com.telrenia.android.localnews.weather.data.WeatherInfo

suspend fun WeatherInfo.updateWeatherBackground(
    activity: WeatherDetailActivity
) {
    weather?.description?.let {
        activity.fetchAndSave(activity, it, isNightBackgroundFromNet)
    }
}

package app.weather

import android.view.View
import app.newsrepo.mmkv.MMKVWeatherRepository
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the hourly weather alert on the caller's dispatcher, then switches to Main to hide the
 * banner when there is no alert or show its description.
 */
suspend fun WeatherDetailActivity.alertWeather() {
    val weatherAlert = MMKVWeatherRepository.getWeatherAlertHourly()
    withContext(Dispatchers.Main) {
        if (weatherAlert == null) {
            binding.weatherAlert.visibility = View.GONE
        } else {
            binding.weatherAlert.visibility = View.VISIBLE
            binding.alertText.text = weatherAlert.desc
            // Selecting the TextView lets its marquee scroll a long alert.
            binding.alertText.isSelected = true
        }
    }
}

package weatherdetail

import app.newsrepo.mmkv.MMKVWeatherRepository
import app.weather.loadWeatherBackground
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.home.weather.updateWeatherBackground
import com.telrenia.android.localnews.weather.data.WeatherInfo

/**
 * Weather refresh steps of the weather detail page.
 */
object WorkerHelper {
    /** Fetches the weather from the network into the cache, then reloads the page from it. */
    suspend fun triggerWeatherUpdate(activity: WeatherDetailActivity) {
        if (MMKVWeatherRepository.requestWeather() != null) {
            activity.weatherViewModel.requestWeather()
        }
    }

    suspend fun triggerWeatherBackgroundUpdate(info: WeatherInfo, activity: WeatherDetailActivity) {
        info.updateWeatherBackground(activity)
    }

    /** A missing url leaves the current background. */
    fun showWeatherBackground(url: String?, activity: WeatherDetailActivity) {
        url?.let { activity.loadWeatherBackground(it) }
    }
}

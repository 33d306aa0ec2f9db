/*
 * Reads the current weather from MMKVWeatherRepository on the IO dispatcher and posts it to the
 * view model's weatherInfo.
 */
package app.splash

import app.newsrepo.mmkv.MMKVWeatherRepository
import app.util3.NewsCoroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.splash.WeatherViewModel

internal class WeatherLoader(private val viewModel: WeatherViewModel) {
    suspend fun load() {
        withContext(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val weather = MMKVWeatherRepository.getCurrentWeather()
            // postValue is used because this runs off the main thread.
            viewModel.weatherInfo.postValue(weather)
        }
    }
}

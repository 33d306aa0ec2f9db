/*
 * Reads the current and upcoming weather from MMKV into the view model. If local services or
 * consume categories are empty, they are loaded in parallel with the weather read, and completion
 * is then signalled.
 */
package app.home

import com.telrenia.android.localnews.weather.data.WeatherInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.newsrepo.mmkv.MMKVWeatherRepository

internal class WeatherLoadJob(private val viewModel: NewsViewModel) {
    /**
     * The also block runs only after the scope finishes, after both awaits, and it is skipped if
     * anything throws.
     */
    suspend fun run() = coroutineScope {
        val localServicesStateFlow =
            viewModel.localService.takeIf { it.isEmpty() }?.let { async { viewModel.loadLocalServices() } }
        val localConsumeCategoriesStateFlow =
            viewModel.getConsumeCategoryList().takeIf { it.isEmpty() }?.let { async { viewModel.saveConsumeCategory() } }
        viewModel.weatherInfo = MMKVWeatherRepository.getCurrentWeather()
        // The stored list must be an ArrayList, or this cast throws.
        viewModel.weatherExtraInfo = MMKVWeatherRepository.getNextWeather() as ArrayList<WeatherInfo>
        localServicesStateFlow?.await()
        localConsumeCategoriesStateFlow?.await()
    }.also { viewModel.weatherLoadedLiveData.postValue(true) }

}

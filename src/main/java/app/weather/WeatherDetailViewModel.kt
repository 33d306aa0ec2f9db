/*
 * Feeds a weather detail screen through LiveData: one coroutine reads current, today's and
 * upcoming weather from MMKVWeatherRepository, and another requests recommended news for a popup.
 * Both coroutines run in viewModelScope, so they are cancelled with the ViewModel. Each publishes
 * with postValue, so observers get updates on the main thread. Callers start each flow separately,
 * in any order.
 */
package app.weather

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.home.FollowViewModel
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.popup.PopNewsManager
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import com.telrenia.android.localnews.weather.data.WeatherInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeatherDetailViewModel : FollowViewModel() {

    /**
     * Set from cached current weather; requestWeather leaves it unchanged when nothing is stored.
     */
    val weatherInfo = MutableLiveData<WeatherInfo>()

    val forecasts = MutableLiveData<List<WeatherInfo>>()

    val hourlyForecasts = MutableLiveData<List<WeatherInfo>>()

    val popupNews = MutableLiveData<News>()

    fun requestWeather() {
        // Runs on IO with the shared exception handler, so repository failures are passed to that
        // handler instead of being thrown to the caller.
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val current = MMKVWeatherRepository.getCurrentWeather()
            if (current != null) {
                weatherInfo.postValue(current)
            }
            val weathers = MMKVWeatherRepository.getTodayWeather() as ArrayList<WeatherInfo>
            // An empty list is not posted, so observers keep any earlier forecasts.
            if (weathers.isNotEmpty()) {
                forecasts.postValue(weathers)
            }
            val nexts = MMKVWeatherRepository.getNextWeather() as ArrayList<WeatherInfo>
            // Posted even when empty, unlike the daily forecasts.
            hourlyForecasts.postValue(nexts)
        }
    }

    fun getPopupRecommendNews() {
        viewModelScope.launch {
            ApiHolder.collectResult(
                    ApiHolder.requestFlow {
                        fetchPopupRecommendNews(PopRecommendNewsReq(0L, 0, 5))
                    },
                    ProviderRequest(showError = true, errorPredicate = object : ErrorPredicate {
                        // The predicate is true only for cancellation exceptions.
                        override fun test(e: Throwable) = e is CancellationException
                    }),
                    onError = { throwable ->
                        throwable.toString()
                    },
                    onSuccess = { response ->
                        val news = PopNewsManager.getPopRecommendNews(response.list?.filterNotNull(), "Weather")
                        if (news != null) {
                            // Posts only when PopNewsManager picks a non-null item from the list
                            // tagged "Weather".
                            popupNews.postValue(news)
                        }
                    })
        }
    }
}

/*
 * Holds weather screen state as LiveData and merges the loading, temperature and alert values into
 * one combined source.
 */
package app.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.model.ext.TripleMediatorLiveData
import com.telrenia.android.localnews.weather.data.WeatherInfo

class WeatherViewModel : ViewModel() {

    companion object {
        const val NONE = 0
    }

    val isLoading = MutableLiveData<Boolean>()

    val weatherInfo = MutableLiveData<WeatherInfo>()

    val temperature = MutableLiveData<Int>()

    val hasAlert = MutableLiveData<Boolean>()

    /**
     * Declared after its three sources because property initializers run in order; weatherInfo is
     * not part of the combination.
     */
    val combinedData = TripleMediatorLiveData(isLoading, temperature, hasAlert)

}

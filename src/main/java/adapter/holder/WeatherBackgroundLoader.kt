/*
 * Shows a weather background image. It looks up a stored background for the weather description
 * and the night flag, then sets it on the target view inside a coroutine launched on the main
 * thread.
 */
package adapter.holder

import androidx.appcompat.widget.AppCompatImageView
import app.newsrepo.mmkv.MMKVWeatherRepository
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.weather.data.WeatherInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WeatherBackgroundLoader(
    private val weatherInfo: WeatherInfo,
    private val targetView: AppCompatImageView
) {
    suspend fun load() {
        // If the weather or its description is null, this returns without touching the view, so
        // the view keeps its previous image.
        val weather = weatherInfo.weather ?: return
        val description = weather.description ?: return
        val isNightBackgroundFromNet = weatherInfo.isNightBackgroundFromNet
        val weatherBackground = MMKVWeatherRepository.getWeatherBackground(description, isNightBackgroundFromNet)
        MainScope().launch {
            // If the lookup gives null or an empty string, or the Glide load fails, the view shows
            // bg_realistic_weather_1.
            if (!weatherBackground.isNullOrEmpty()) {
                com.telrenia.android.localnews.GlideApp.with(targetView).load(weatherBackground).error(R.drawable.bg_realistic_weather_1).into(targetView)
            } else {
                targetView.setImageResource(R.drawable.bg_realistic_weather_1)
            }
        }
    }
}

/*
 * Fills the notification style settings screen. It first refreshes the style views, then loads the
 * first top news item and then the stored current weather, each on the IO dispatcher and one after
 * the other. The title, cover, city name, weather icon and temperature are written into the
 * activity's binding only after each await returns, on the caller's dispatcher.
 */
package app.settings2

import app.location.CityLocator
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.util3.loadNewsImageSimple
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.settings.NotifySettingsActivity
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 初始化
 */
class NotifyStyleInitJob(
    private val scope: CoroutineScope,
    private val activity: NotifySettingsActivity
) {
    suspend operator fun invoke() {
        // stored notification style is read twice; the values are not used
        try {
            MMKV.defaultMMKV().decodeInt("key_resident_notify_style")
        } catch (ex: Exception) {
            ex.toString()
        }
        try {
            MMKV.defaultMMKV().decodeInt("key_resident_notify_style")
        } catch (ex: Exception) {
            ex.toString()
        }

        activity.refreshStyleViews()

        // async followed at once by await suspends here until the repository call ends. If there
        // is no news, the title and cover keep their current content.
        val news: News? = scope.async(context = Dispatchers.IO) {
            activity.newsRepository.getFirstTopNews()
        }.await()

        activity.binding.run {
            news?.let {
                tvTitle.text = it.title
                if (it.hasCover()) {
                    loadNewsImageSimple(ivNews, null, it, null)
                }
            }

            tvCity.text = CityLocator.CityProvider.currentCityName()

            val info: WeatherInfo? =
                scope.async(context = Dispatchers.IO) {
                    MMKVWeatherRepository.getCurrentWeather()
                }.await()
            // With no stored weather, the icon and temperature stay unchanged. A null main part
            // skips only the temperature.
            if (info != null) {
                ivWeather.setImageResource(info.resId)
                info.main?.let {
                    tvTemperature.text = it.rangTempDes
                }
            }
        }
    }
}

package app.weather

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.items.AppContextHolder
import app.location.CityLocator
import app.newsdetail.NewsDetailViewModel
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.startup.ProcessSettings
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Weather detail: the screen's view model asks MMKVWeatherRepository, which fetches
 * /api/weather/v2/detail from the backend stand-in for the current city's coordinates and keeps
 * the answer per city for an hour.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherDetailViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Before
    fun storage() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
        MMKVWeatherRepository.currentWeather = null
        MMKVWeatherRepository.weatherReqCache = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun liveIn(name: String, state: String, lat: Double, lon: Double, id: String) =
        CityLocator.saveCurrentCity(true, City("KR", "KR", lat, lon, name, state, name, state, serviceCityId = id), false)

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value within 30 s")
    }

    @Test
    fun showsTheCurrentCitysReadingHoursAndDays() {
        liveIn("Riverton", "North Province", 37.57, 126.98, "101")
        val vm = WeatherDetailViewModel()
        vm.requestWeather()

        val days = await { vm.hourlyForecasts.value }
        assertEquals(7, days.size)
        assertEquals(24, vm.forecasts.value!!.size)
        val now = vm.weatherInfo.value!!
        // Today's range on the current reading is the first forecast day's.
        assertEquals(days[0].main!!.tempMax, now.main!!.tempMax)
        assertEquals(days[0].main!!.tempMin, now.main!!.tempMin)
        // The stand-in names the answer after the position asked for (lat, lon).
        assertEquals("w37.6,127.0", MMKVWeatherRepository.currentWeather!!.id)
    }

    @Test
    fun anAnswerIsKeptForItsCityOnlyAndOutlivesTheProcess() = runBlocking {
        liveIn("Riverton", "North Province", 37.57, 126.98, "101")
        val first = MMKVWeatherRepository.getWeather()!!
        // A new process: nothing in memory, the stored answer is still fresh.
        MMKVWeatherRepository.currentWeather = null
        Thread.sleep(5)
        assertEquals(first.updateTime, MMKVWeatherRepository.getWeather()!!.updateTime)

        liveIn("Harbor City", "Coast Province", 35.18, 129.08, "201")
        val moved = MMKVWeatherRepository.getWeather()
        assertNotNull(moved)
        assertEquals("w35.2,129.1", moved!!.id)
        assertEquals("Harbor City,Coast Province", moved.cacheKey)
    }

    @Test
    fun switchingToFahrenheitChangesTheBigReadingsUnit() {
        liveIn("Riverton", "North Province", 37.57, 126.98, "101")
        WeatherConst.changeUnit(1)
        val screen = Robolectric.buildActivity(WeatherDetailActivity::class.java).setup()
        val activity = screen.get()
        assertEquals("℃", activity.findViewById<TextView>(R.id.tv_cur_temp_unit).text.toString())

        activity.findViewById<View>(R.id.action_change_unit).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The first row is °F.
        menu.findViewById<LinearLayout>(R.id.lly_body).getChildAt(0).performClick()

        assertEquals("℉", activity.findViewById<TextView>(R.id.tv_cur_temp_unit).text.toString())
        WeatherConst.changeUnit(1)
        screen.pause().stop().destroy()
    }

    @Test
    fun theMoreNewsShowEachNewsOnceAfterTwoOpenings() {
        liveIn("Riverton", "North Province", 37.57, 126.98, "101")
        repeat(2) {
            val screen = Robolectric.buildActivity(WeatherDetailActivity::class.java).setup()
            val vm = ViewModelProvider(screen.get())[NewsDetailViewModel::class.java]
            // The page's fetch (stored news, then the network's) runs in the view model's scope.
            await { true.takeIf { vm.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } } }
            val shown = vm.newsList.value!!.map { it.newsId }
            assertEquals(10, shown.size)
            assertEquals(shown.distinct(), shown)
            screen.pause().stop().destroy()
        }
    }
}

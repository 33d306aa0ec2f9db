package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.items.AppContextHolder
import app.startup.ProcessSettings
import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Set your location: CityLocator takes a fix, resolves it to the nearest service city
 * through /api/city/location on the backend stand-in and keeps it as the current city.
 */
@RunWith(RobolectricTestRunner::class)
class CityLocatorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun storage() {
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
    }

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 30 s")
    }

    private class Outcome : CityLocator.CityLocatorListener {
        @Volatile var city: City? = null
        @Volatile var error: Int? = null
        override fun onCityLocated(oldCity: City?, newCity: City?) { city = newCity }
        override fun onCityFallback(city: City?) { this.city = city }
        override fun onError(errorCode: Int, errorMsg: String) { error = errorCode }
    }

    @Test
    fun aFixBecomesTheNearestServiceCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcome = Outcome()
        CityLocator().startPositionUpdates(activity, true, outcome)

        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.20
            longitude = 129.10
            time = System.currentTimeMillis()
        })

        val city = await { outcome.city ?: outcome.error?.let { throw AssertionError("error $it") } }
        assertEquals("Harbor City", city.cityName)
        assertEquals("Harbor City", CityLocator.getCityName())
        assertEquals("201", CityLocator.getCityServiceId())
        assertEquals(35.18, CityLocator.getCityCoordinates().second, 1e-9)
    }

    @Test
    fun withoutAFixTheAccountsCityIsTakenAfterFiveSeconds() {
        // The app's first call enters a session and stores its account (AuthInterceptor); made here,
        // before the account's city is set, so that the start-up's own calls find it entered.
        runBlocking { ApiHolder.request { fetchWeatherBackgrounds() } }
        UserCenter.setCurrentUser(User().apply {
            city = "Cedar Grove,Coast Province"
            cityShow = "Cedar Grove,Coast Province"
            lat = "35.54"
            lon = "129.31"
            serviceCityId = "202"
            lastCountry = "KR"
        })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcome = Outcome()
        CityLocator().startPositionUpdates(activity, false, outcome)

        assertEquals("Cedar Grove", await { outcome.city }.cityName)
        assertEquals("Cedar Grove", CityLocator.getCityName())
        assertEquals(129.31 to 35.54, CityLocator.getCityCoordinates())
    }

    @Test
    fun withoutPermissionNothingIsLocated() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcome = Outcome()
        CityLocator().startPositionUpdates(activity, true, outcome)
        assertEquals(-1, outcome.error)
        assertTrue(outcome.city == null)
    }
}

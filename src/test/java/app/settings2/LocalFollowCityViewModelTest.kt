package app.settings2

import android.content.Intent
import android.os.Looper
import app.items.AppContextHolder
import app.repository.localcity.LocalFollowCityRepository
import app.startup.ProcessSettings
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.ui.settings.CitySearchActivity
import com.tencent.mmkv.MMKV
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
 * Follow several cities: the city settings screen's view model saves followed and
 * dropped cities on the backend stand-in (/api/user/followCityV2) and lists them again from it
 * (/api/user/followCityListV2) when the screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class LocalFollowCityViewModelTest {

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
        forgetCachedCities()
    }

    /** What a new process starts with: no cities known until the server is asked. */
    private fun forgetCachedCities() {
        LocalFollowCityRepository.followList.clear()
        LocalFollowCityRepository.historyList.clear()
        LocalFollowCityRepository.cacheLoaded = false
    }

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value within 30 s")
    }

    private fun city(id: String, name: String) = FollowCityListItem(id, name, HashMap(), System.currentTimeMillis())

    /** The screen closes on saveDone (before the server answers); the server's list is fetched again once it has. */
    private fun save(adds: List<FollowCityListItem>, removes: List<FollowCityListItem>) {
        LocalFollowCityRepository.cacheLoaded = false
        val vm = LocalFollowCityViewModel()
        vm.followCitySync(adds, removes)
        await { vm.saveDoneLiveData.value }
        await { LocalFollowCityRepository.cacheLoaded.takeIf { it } }
    }

    @Test
    fun followedAndDroppedCitiesAreKeptOnTheAccount() {
        save(listOf(city("201", "Harbor City"), city("202", "Cedar Grove")), emptyList())
        save(emptyList(), listOf(city("201", "Harbor City")))

        forgetCachedCities()
        val reopened = LocalFollowCityViewModel()
        reopened.requestFollowCity()
        val (follow, history) = await { reopened.followCityLiveData.value }
        assertEquals(listOf("Cedar Grove"), follow.map { it.name })
        assertEquals(listOf("Harbor City"), history!!.map { it.name })
    }

    @Test
    fun aCityPickedInTheSearchIsFollowed() {
        // The city search opened from the city settings (source 6), with no city followed yet.
        val intent = Intent(RuntimeEnvironment.getApplication(), CitySearchActivity::class.java)
            .putExtra(CitySearchActivity.INTENT_KEY_FROM, 6)
        val search = Robolectric.buildActivity(CitySearchActivity::class.java, intent).setup()
        LocalFollowCityRepository.cacheLoaded = false
        search.get().onCitySelected(false, City("KR", "KR", 35.18, 129.08, "Harbor City", "Coast Province", "Harbor City", "Coast Province", serviceCityId = "201"))
        assertTrue(search.get().isFinishing)
        await { LocalFollowCityRepository.cacheLoaded.takeIf { it } }
        search.pause().stop().destroy()

        forgetCachedCities()
        val reopened = LocalFollowCityViewModel()
        reopened.requestFollowCity()
        assertEquals(listOf("Harbor City"), await { reopened.followCityLiveData.value }.first.map { it.name })
    }
}

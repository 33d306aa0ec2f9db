package app.home

import app.api.ApiHolder
import app.items.AppContextHolder
import com.google.gson.internal.i_2
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.req.UpdateCityReq
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Local tab (job 11): the header's loaders of the Local tab's view model fetch the user's city's
 * services (/api/local/serviceList) and deal categories (/api/local/consumeCategory) and keep them
 * in MMKV, where the header reads them back, in their order.
 */
@RunWith(RobolectricTestRunner::class)
class LocalTabHeaderTest {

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
        i_2.c = app
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    @Test
    fun headerShowsTheServicesAndDealCategoriesOfMyCity() {
        runBlocking {
            ApiHolder.api.updateCity(UpdateCityReq("KR", "Riverton,North Province", "Riverton", "37.57", "126.98", "101"))
            val vm = NewsViewModel()
            vm.loadLocalServices()
            vm.saveConsumeCategory()
        }
        // What a fresh view model (the next start) reads from the cache.
        val header = NewsViewModel()
        assertEquals(listOf("Waste collection", "Bus times", "Library"), header.getLocalServices()!!.map { it.name })
        assertEquals(listOf("Food", "Shopping"), header.getConsumeCategoryList().map { it.name })
    }
}

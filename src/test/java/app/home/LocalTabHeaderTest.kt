package app.home

import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiHolder
import app.feed2.LoadCityNewsAction
import app.feed2.LocalNewsFragment
import app.foryou.ForyouLoadNetworkAction
import app.items.AppContextHolder
import app.location.CityLocator
import app.repository.localcity.LocalFollowCityRepository
import app.settings2.LocalFollowCityViewModel
import com.google.gson.internal.i_2
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.UpdateCityReq
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import newsbackend.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Local tab (job 11): the header's loaders of the Local tab's view model fetch the user's city's
 * services (/api/local/serviceList) and deal categories (/api/local/consumeCategory) and keep them
 * in MMKV, where the header reads them back, in their order. A followed city's tab lists that
 * city's news (/api/news/v3/localNews, three a page) and pages on as the list runs out, and so
 * does the tab's first page, the user's own city's.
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

    /** Opens the Local tab of a user whose city is Maple Falls (4 news, so 2 pages). */
    private fun myCitysLocalTab(): Pair<ActivityController<MainActivity>, LocalHomeFragment> {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        CityLocator.saveCurrentCity(true, City("KR", "KR", 37.27, 127.01, "Maple Falls", "North Province", "Maple Falls", "North Province", serviceCityId = "102"), false)
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        screen.get().binding.bottomBar.selectedItemId = R.id.navigation_local
        return screen to await { screen.get().supportFragmentManager.findFragmentByTag(LocalHomeFragment::class.java.name) as LocalHomeFragment? }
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

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun aFollowedCitysTabListsItsNewsPageAfterPage() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The user follows Harbor City, then opens the Local tab and its second tab (the city's).
        LocalFollowCityRepository.cacheLoaded = false
        LocalFollowCityViewModel().followCitySync(listOf(FollowCityListItem("201", "Harbor City", HashMap(), System.currentTimeMillis())), emptyList())
        await { LocalFollowCityRepository.cacheLoaded.takeIf { it } }
        main.binding.bottomBar.selectedItemId = R.id.navigation_local
        val local = await { main.supportFragmentManager.findFragmentByTag(LocalHomeFragment::class.java.name) as LocalHomeFragment? }
        await { local.binding?.pager?.adapter?.itemCount?.takeIf { it > 1 } }
        local.binding!!.pager.setCurrentItem(1, false)
        fun shown(city: LocalNewsFragment) = city.newsAdapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        // Its first page (3 news) is shorter than the screen, so the list asks for the next one as it
        // shows. The first tab asks so too, and an ask less than 100 ms after another is dropped as
        // a repeat tap (isRapidTap); a dropped ask is made again once the tab's loads are done.
        val city = await {
            local.getLocalFragment(1)?.takeIf { it.backTopNewsHelper?.autoLoadArmed == true && it.newsViewModel.viewModelScope.coroutineContext.job.children.none { job -> job.isActive } }
        }
        if (shown(city).size == 3) {
            Thread.sleep(150)
            LoadCityNewsAction(city)()
        }
        val ids = await { shown(city).takeIf { it.size > 3 } }
        assertEquals(listOf(50014L, 50010L, 50006L, 50005L), ids)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun myCitysPageListsItsNewsPageAfterPage() {
        val local = myCitysLocalTab().second
        // The first page (3 news) is shorter than the screen, so the list asks for the next one as
        // it shows; an ask dropped as a repeat tap (see above) is made again once the loads are done.
        val mine = await {
            local.getHomeFragment()?.takeIf { it.scrollListener?.autoLoadArmed == true && !it.uiHandler.hasMessages(1) && it.viewModel.viewModelScope.coroutineContext.job.children.none { job -> job.isActive } }
        }
        fun shown() = mine.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        if (shown().size == 3) {
            Thread.sleep(150)
            ForyouLoadNetworkAction(mine)()
        }
        val ids = await { shown().takeIf { it.size > 3 } }
        assertEquals(listOf(50016L, 50012L, 50011L, 50003L), ids)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun aPullOnMyCitysPageListsItsNewestNewsAgain() {
        val (screen, local) = myCitysLocalTab()
        // The list's asks for more are held back, so it stays part-way down: at its first page (3
        // news), with a second one to come.
        val mine = await { local.getHomeFragment()?.takeIf { it.scrollListener != null }?.apply { scrollListener!!.canLoadMore = true } }
        fun shown() = mine.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        val swipe = mine.binding!!.swipeRefresh
        val first = await { mine.adapter?.currentList?.takeIf { shown().isNotEmpty() && !swipe.isRefreshing && !mine.uiHandler.hasMessages(1) && mine.viewModel.viewModelScope.coroutineContext.job.children.none { job -> job.isActive } } }
        // A pull (the page's refresh listener) lists the city's news again from the newest.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await { mine.adapter?.currentList?.takeIf { it !== first && !swipe.isRefreshing } }
        val ids = shown()
        // The screen is closed, so that its Local tab does not hear a later test's events.
        screen.pause().stop().destroy()
        // Newest first; on a slow machine a load-more may have run before the hold, and its row stays below.
        assertEquals(listOf(50016L, 50012L, 50011L), ids.take(3))
    }
}

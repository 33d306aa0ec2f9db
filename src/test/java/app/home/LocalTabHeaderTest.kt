package app.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.foryou.NewsListFragment
import app.http.ProviderResult
import app.items.AppContextHolder
import app.eventbus.EventBusHolder
import app.location.CityLocator
import app.news.adapter.CouponAdapter
import app.repository.localcity.LocalFollowCityRepository
import app.settings2.LocalFollowCityViewModel
import app.startup.ProcessSettings
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.model.ConsumeModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.UpdateCityReq
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.CouponModel
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.tencent.mmkv.MMKV
import consume.fragment.CouponViewModel
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import newsbackend.await
import newsbackend.tapOnScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Local tab: the header's loaders of the Local tab's view model fetch the user's city's
 * services (/api/local/serviceList) and deal categories (/api/local/consumeCategory) and keep them
 * in MMKV, where the header reads them back, in their order. A followed city's tab lists that
 * city's news (/api/news/v3/localNews, twenty a page, so a first page fills the window) and pages
 * on as the user scrolls down, and so does the tab's first page, the user's own city's; also after
 * a pull.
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
        ProcessSettings.application = app
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    /** Opens the Local tab of a user whose city is Maple Falls (17 news, one page). */
    private fun myCitysLocalTab(): Pair<ActivityController<MainActivity>, LocalHomeFragment> {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        CityLocator.saveCurrentCity(true, City("KR", "KR", 37.27, 127.01, "Maple Falls", "North Province", "Maple Falls", "North Province", serviceCityId = "102"), false)
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        screen.get().binding.bottomBar.selectedItemId = R.id.navigation_local
        return screen to await { screen.get().supportFragmentManager.findFragmentByTag(LocalHomeFragment::class.java.name) as LocalHomeFragment? }
    }

    /** Maple Falls' 17 news, newest first. */
    private val maple = listOf(50016L, 50012L, 50011L, 50003L) + (49981L downTo 49969L)

    /** Swipes [list] up a window at a time, each swipe coming to rest as a user's does, until [shown] lists [count] news. */
    private fun scrollUntil(list: RecyclerView, count: Int, shown: () -> List<Long>): List<Long> = await {
        shown().takeIf { it.size >= count } ?: null.also { if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE) list.smoothScrollBy(0, list.height) }
    }

    /** Pulls [swipe] down (its refresh listener, as the gesture calls it) and waits until the list's rows are replaced. */
    private fun pull(swipe: SwipeRefreshLayout, rows: () -> List<Any>?) {
        val before = await { rows()?.takeIf { it.isNotEmpty() && !swipe.isRefreshing } }
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await { rows()?.takeIf { it !== before && !swipe.isRefreshing } }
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
    fun aRefreshOfADealCategoryWhoseLastPageIsShownLoadsItsDealsAgain() {
        CityLocator.saveCurrentCity(true, City("KR", "KR", 37.57, 126.98, "Riverton", "North Province", "Riverton", "North Province", serviceCityId = "101"), false)
        val vm = CouponViewModel()
        val food = ConsumeCategory(2, "Food", 1)
        fun deals() = await { vm.consumeLiveData.value }.list.filterIsInstance<ConsumeModel.CouponItem>().map { it.coupon.id }
        // Riverton's two food deals come on one page, which is then the last.
        vm.loadCoupons(food, arrayListOf(), true)
        assertEquals(listOf(1101, 1102), deals())
        // A refresh (a pull, or the network coming back) asks for them again.
        vm.consumeLiveData.value = null
        vm.loadCoupons(food, arrayListOf(), true)
        assertEquals(listOf(1101, 1102), deals())
    }

    @Test
    fun aDealWhoseNameChangesShowsItsNewNameInItsRow() {
        val screen = Robolectric.buildActivity(CouponActivity::class.java).setup()
        val list = RecyclerView(screen.get()).apply { layoutManager = LinearLayoutManager(context) }
        val deals = CouponAdapter { _, _, _ -> }
        list.adapter = deals
        screen.get().setContentView(list)
        fun name() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_name)?.text?.toString()
        val lunch = CouponModel(1101, "Lunch set 20% off", "", "", "", 1)
        deals.submitList(listOf(ConsumeModel.CouponItem(lunch)))
        await { name()?.takeIf { it == "Lunch set 20% off" } }
        // The next load has the same deal (same id) under a new name.
        deals.submitList(listOf(ConsumeModel.CouponItem(lunch.copy(name = "Lunch set 30% off"))))
        await { list.takeIf { deals.currentList[0] != ConsumeModel.CouponItem(lunch) && !it.hasPendingAdapterUpdates() && !it.isLayoutRequested } }
        assertEquals("Lunch set 30% off", name())
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun aFollowedCitysTabListsAllItsNewsAsTheUserScrollsAlsoAfterAPull() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = screen.get()
        // The user follows Harbor City (23 news), then opens the Local tab and its second tab (the city's).
        LocalFollowCityRepository.cacheLoaded = false
        LocalFollowCityViewModel().followCitySync(listOf(FollowCityListItem("201", "Harbor City", HashMap(), System.currentTimeMillis())), emptyList())
        await { LocalFollowCityRepository.cacheLoaded.takeIf { it } }
        main.binding.bottomBar.selectedItemId = R.id.navigation_local
        val local = await { main.supportFragmentManager.findFragmentByTag(LocalHomeFragment::class.java.name) as LocalHomeFragment? }
        await { local.binding?.pager?.adapter?.itemCount?.takeIf { it > 1 } }
        local.binding!!.pager.setCurrentItem(1, false)
        val city = await { local.getLocalFragment(1)?.takeIf { it.binding != null } }
        fun shown() = city.newsAdapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        // Its first page (20 news) fills the window; the last 3 come as the user scrolls down.
        val all = listOf(50014L, 50010L, 50006L, 50005L) + (50000L downTo 49982L)
        assertEquals(all, scrollUntil(city.binding!!.list, all.size, ::shown))
        // A pull lists the city's news again from the newest, and scrolling reaches all of them again.
        pull(city.binding!!.swipeRefresh) { city.newsAdapter?.currentList }
        assertEquals(all, scrollUntil(city.binding!!.list, all.size, ::shown))
        // The screen is closed, so that its Local tab does not hear a later test's events.
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun myCitysPageListsAllItsNewsAsTheUserScrolls() {
        val (screen, local) = myCitysLocalTab()
        val mine = await { local.getHomeFragment()?.takeIf { it.binding != null } }
        fun shown() = mine.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        // Its one page (17 news) fills the window; scrolling down reaches all of it.
        assertEquals(maple, scrollUntil(mine.binding!!.list, maple.size, ::shown))
        // The screen is closed, so that its Local tab does not hear a later test's events.
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun aPullOnMyCitysPageListsAllItsNewsAgain() {
        val (screen, local) = myCitysLocalTab()
        val mine = await { local.getHomeFragment()?.takeIf { it.binding != null } }
        fun shown() = mine.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        // A pull (the page's refresh listener) lists the city's news again from the newest; scrolling reaches all of them.
        pull(mine.binding!!.swipeRefresh) { mine.adapter?.currentList }
        assertEquals(maple, scrollUntil(mine.binding!!.list, maple.size, ::shown))
        // The screen is closed, so that its Local tab does not hear a later test's events.
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun theRetryOfMyCitysNoNetworkViewListsItsNewsAgain() {
        val (screen, local) = myCitysLocalTab()
        val mine = await { local.getHomeFragment()?.takeIf { it.adapter?.currentList.orEmpty().isNotEmpty() && !it.viewModel.mIsRefreshing && it.refreshQueue.isEmpty() } }
        // None of the city's news is stored and the backend can't be reached (port 1); right after the user posted to the city, a pull shows the no-network view.
        val reachable = ApiHolder.api
        val url = System.getProperty(ProviderResult.BASE_URL_PROPERTY)
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, url)
        runBlocking { mine.viewModel.repository.clearLocal() }
        LocalNewsRunnable(local, News().apply { newsId = 7 }, 0).run()
        await { mine.norPostShown.takeIf { it } }
        mine.requestRefresh(0)
        val retry = await { mine.emptyView?.takeIf { it.isShown } }.binding.btnRetry
        // The backend is back; a tap on Retry (connected) hides the view and lists the city's news again.
        ApiHolder.api = reachable
        tapOnScreen(retry)
        await { mine.binding!!.list.takeIf { it.isShown } }
        assertFalse(mine.emptyView!!.isShown)
        assertEquals(maple.take(3), mine.adapter!!.currentList.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }.take(3))
        NewsListFragment.pinnedNews = null
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun aCommentDeletedOnMyPinnedPostLowersThePostsCommentCount() {
        val (screen, local) = myCitysLocalTab()
        val mine = await { local.getHomeFragment()?.takeIf { it.adapter?.currentList.orEmpty().isNotEmpty() } }
        // The user's post to the city, with two comments, pinned on the page.
        LocalNewsRunnable(local, News().apply { newsId = 7; commentCount = 2 }, 0).run()
        val post = await { mine.adapter?.currentList?.filterIsInstance<NewsModel.NorPostItem>()?.firstOrNull()?.takeIf { mine.norPostShown } }
        // One of them is deleted (as DelCommentDialog reports it).
        EventBusHolder.get()!!.channel(false).post(DelCommentEvent::class.java.name, DelCommentEvent(7, 1, 0, 1))
        assertEquals(1, await { post.news.commentCount.takeIf { it != 2 } })
        NewsListFragment.pinnedNews = null
        screen.pause().stop().destroy()
    }
}

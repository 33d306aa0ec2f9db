package app.home

import adapter.holder.NewsItemViewHolder
import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.discover.FollowNewsFragment
import app.eventbus.EventBusHolder
import app.foryou.ForYouFragment
import app.foryou.HeadlineFragment
import app.foryou.NewsListFragment2
import app.http.ProviderResult
import app.livedata.TopicFragment
import app.news.adapter.MainFragmentAdapter
import app.settings2.PreferenceViewModel
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.settings.BrowserModeActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import newsbackend.SharedNewsServer
import newsbackend.tapOnScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The News tab MainActivity opens on, with its feed pages; the Headline page lists the
 * backend's headlines (newestNews with hot_flag 1: the seed's hot news), newest first, and For You
 * lists the backend's for-you news (/api/news/v2/forUser) with nothing cached before; Following
 * lists the news of a source the user follows (/api/news/followNews); the topic tab lists the news
 * of the special topic (/api/news/v2/getSpecialNews), For You's news among them. In the
 * compact reading mode a For You row's "..." has a size.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun returningUser() {
        MMKV.initialize(app)
        // A fresh database each test: the one the last test opened stays open otherwise.
        NewsDb.instance?.close()
        NewsDb.instance = null
        SharedNewsServer.use()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
    }

    /** Runs the main looper until [done] holds, for at most 30 s. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until [rows] has given the same non-empty rows over 2 s, for at most 30 s. */
    private fun settled(rows: () -> List<Long>): List<Long> {
        var ids = emptyList<Long>()
        var stable = 0
        val settleBy = System.currentTimeMillis() + 30_000
        while ((ids.isEmpty() || stable < 20) && System.currentTimeMillis() < settleBy) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val now = rows()
            stable = if (now == ids) stable + 1 else 0
            ids = now
            Thread.sleep(20)
        }
        return ids
    }

    @Test
    fun headlinePageListsTheNewestNews() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.get().newsFragment
        assertTrue(home.isVisible)
        val pager = home.binding!!.pager
        val pages = (pager.adapter as MainFragmentAdapter).fragments
        pager.setCurrentItem(pages.indexOfFirst { it is HeadlineFragment }, false)

        val deadline = System.currentTimeMillis() + 30_000
        var headline: HeadlineFragment? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            headline = home.findHeadlineFragment()
            if (headline != null && headline.adapter.currentList.isNotEmpty()) break
            Thread.sleep(20)
        }
        val ids = headline!!.adapter.currentList.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        assertEquals(listOf(50013L, 50007L, 50004L), ids.take(3))
    }

    @Test
    fun forYouListsTheBackendsNewsOnAFreshInstall() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        val deadline = System.currentTimeMillis() + 30_000
        var ids = emptyList<Long>()
        while (ids.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val forYou = home.childFragmentManager.fragments.filterIsInstance<ForYouFragment>().firstOrNull()
            ids = forYou?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
            Thread.sleep(20)
        }
        // A new user has opened nothing and the default city is none of the seed's: newest first.
        assertEquals(listOf(50016L, 50015L, 50014L), ids.take(3))
    }

    @Test
    fun forYouShowsOneNotificationHintWhenTheSameNewsComeAgain() {
        // Notifications are off, so For You shows its hint as the second row.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        val forYou = home.findForYouFragment()!!
        val news = ArrayList<NewsModel>(forYou.adapter!!.currentList.filterIsInstance<NewsModel.CommonNewsItem>())
        // The same news handed over twice, as LiveData hands its value again to a new observer.
        forYou.submitNews(news)
        forYou.submitNews(news)
        settled { forYou.adapter!!.currentList.map { (it as? NewsModel.CommonNewsItem)?.news?.newsId ?: -1L } }
        assertEquals(1, forYou.adapter!!.currentList.count { it is NewsModel.HintNoticeItem })
    }

    @Test
    fun forYouRowsInTheCompactReadingModeShowTheirMoreButton() {
        Robolectric.buildActivity(BrowserModeActivity::class.java).setup().get().binding.modeGroup.check(R.id.mode_compact)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        val deadline = System.currentTimeMillis() + 30_000
        var more: View? = null
        while (more?.isLaidOut != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            more = home.childFragmentManager.fragments.filterIsInstance<ForYouFragment>().firstOrNull()?.view?.findViewById(R.id.iv_report)
            Thread.sleep(20)
        }
        // The row's "..." (the like bar's report button) can be seen and tapped.
        assertTrue(more!!.width > 0)
    }

    @Test
    fun aForYouNewsWithThreeCoversShowsThemAllInTheLargeReadingMode() {
        Robolectric.buildActivity(BrowserModeActivity::class.java).setup().get().binding.modeGroup.check(R.id.mode_large)
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().any { it is NewsModel.CommonNewsItem } }
        val forYou = home.findForYouFragment()!!
        val index = forYou.adapter!!.currentList.indexOfFirst { it is NewsModel.CommonNewsItem }
        // Its first news comes with three cover pictures.
        (forYou.adapter!!.currentList[index] as NewsModel.CommonNewsItem).news.coverListJson =
            """["https://img.localnews.example/news/a.jpg","https://img.localnews.example/news/b.jpg","https://img.localnews.example/news/c.jpg"]"""
        forYou.adapter!!.notifyItemChanged(index)
        fun strip() = (forYou.binding!!.list.findViewHolderForAdapterPosition(index) as NewsItemViewHolder?)?.binding?.coverImages
        idleUntil { strip()?.childCount == 3 }
        assertEquals(3, strip()!!.childCount)
        assertTrue(strip()!!.isShown)
    }

    @Test
    fun followingListsAFollowedSourcesNews() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        val viewModel = ViewModelProvider(main.get())[NewsViewModel::class.java]
        // Once the session is there (For You has loaded), the user follows media 12 once.
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        viewModel.markMediaFollow(12, 0, 4)
        val pager = home.binding!!.pager
        pager.setCurrentItem((pager.adapter as MainFragmentAdapter).fragments.indexOfFirst { it is FollowNewsFragment }, false)
        // Until the page has settled: its rows unchanged over 2 s (the follow's reload and the
        // load-more on the last page each answer with the rows).
        val ids = settled { home.findFollowFragment()?.takeIf { it.view != null }?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId } }
        // Each followed news shows once: a page-1 answer replaces the rows shown.
        assertEquals(listOf(50013L, 50010L, 50008L, 50005L), ids)
    }

    @Test
    fun theTopicTabListsTheTopicsNews() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        // For You has stored its news (50011 among them) and the topic's tab is there.
        idleUntil { home.hasTopicTab() && home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        val pager = home.binding!!.pager
        pager.setCurrentItem((pager.adapter as MainFragmentAdapter).fragments.indexOfFirst { it is TopicFragment }, false)
        fun ids() = home.findTopicFragment()?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        idleUntil { ids().isNotEmpty() }
        // The earliest special topic, "Council budget hearing" (tags council, education).
        assertEquals(listOf(50011L, 50003L), ids())
    }

    @Test
    fun theTopicTabListsOnlyItsOwnTopicsNewsAfterATopicLink() {
        fun topicIds(): List<Long> {
            val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
            idleUntil { home.hasTopicTab() }
            val pager = home.binding!!.pager
            pager.setCurrentItem((pager.adapter as MainFragmentAdapter).fragments.indexOfFirst { it is TopicFragment }, false)
            // Until the tab has settled: its rows unchanged over 2 s (a load-more may answer after the first page).
            return settled { home.findTopicFragment()?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId } }
        }
        // A topic link opens "Transport plan debate" (302) with its own news (tag transport); the
        // next launch's tab is topic 301's.
        UpEventUtils.handleDeepLinkUri("https://www.sampleapp.example/dlink?specialId=302", null, false)
        assertEquals(listOf(50016L, 50010L, 50005L, 50001L), topicIds())
        assertEquals(listOf(50011L, 50003L), topicIds())
    }

    @Test
    fun aTopicLinkWithAnIdThatIsNoNumberLeavesTheTopicTabOnItsTopic() {
        UpEventUtils.handleDeepLinkUri("https://www.sampleapp.example/dlink?specialId=budget", null, false)
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        idleUntil { home.hasTopicTab() }
        val pager = home.binding!!.pager
        pager.setCurrentItem((pager.adapter as MainFragmentAdapter).fragments.indexOfFirst { it is TopicFragment }, false)
        assertEquals(listOf(50011L, 50003L), settled { home.findTopicFragment()?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId } })
    }

    @Test
    fun theFollowedMediaStripListsAFollowedSourceAlsoAtTheNextLaunch() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        ViewModelProvider(main.get())[NewsViewModel::class.java].markMediaFollow(12, 0, 4)
        // The strip the Following page puts atop its list (read from the stored follows), here and
        // in a Home started again.
        fun strip(home: HomeFragment): List<Int> {
            fun ids() = home.findFollowFragment()?.followMedia?.medias.orEmpty().map { it.mediaId }
            idleUntil { ids().isNotEmpty() }
            return ids()
        }
        assertEquals(listOf(12), strip(home))
        val next = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        assertEquals(listOf(12), strip(next.get().newsFragment))
        // Once unfollowed, a Following page created later shows the source no more in its list.
        ViewModelProvider(next.get())[NewsViewModel::class.java].markMediaFollow(12, 1, 4)
        idleUntil { next.get().newsFragment.findFollowFragment()?.followMedia?.medias.orEmpty().isEmpty() }
        val later = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        idleUntil { later.findFollowFragment()?.followMedia != null }
        assertEquals(emptyList<Int>(), later.findFollowFragment()!!.adapter.currentList.filterIsInstance<NewsModel.FollowMediaItem>().flatMap { it.medias }.map { it.mediaId })
    }

    @Test
    fun aPickedInterestStaysATabOnceTheUserIsReloaded() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        // Preferences saves the pick (Sports, 3) on leaving; after the sync the user info is
        // loaded again and the tabs are rebuilt from it (RefreshUserEvent).
        var reloaded = false
        EventBusHolder.getBus()!!.observeEvent(main.get(), RefreshUserEvent::class.java.name, Dispatchers.Main.immediate, false) { _: RefreshUserEvent ->
            reloaded = true
        }
        PreferenceViewModel().updatePreferenceCategories(listOf(3))
        idleUntil { reloaded }
        shadowOf(Looper.getMainLooper()).idle()
        val pages = (home.binding!!.pager.adapter as MainFragmentAdapter).fragments
        assertEquals(listOf(3), pages.filterIsInstance<NewsListFragment2>().map { it.category?.id })
    }

    @Test
    fun homeShowsTheRecommendPopUpWithANews() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // A first launch: the news of /api/news/v2/popupRecommend (each with a cover) are stored and
        // one is shown in the pop-up queued on Home ahead of the post guide.
        idleUntil { main.hotWordPopup?.isShowing == true }
        assertTrue(main.hotWordPopup?.isShowing == true)
        val title = main.hotWordPopup!!.binding!!.tvTitle
        assertTrue(title.isShown && title.text.isNotEmpty())
        assertEquals(main.hotWordPopup!!.news!!.title, title.text.toString())
    }

    @Test
    fun aPullOnForYouAfterAnotherTabEnds() {
        // With location allowed a pull looks the city up first; its LocationEvent queues the reload.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get().newsFragment
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        // The user goes to Headline and back to For You.
        val pager = home.binding!!.pager
        val pages = (pager.adapter as MainFragmentAdapter).fragments
        pager.setCurrentItem(pages.indexOfFirst { it is HeadlineFragment }, false)
        shadowOf(Looper.getMainLooper()).idle()
        pager.setCurrentItem(pages.indexOfFirst { it is ForYouFragment }, false)
        shadowOf(Looper.getMainLooper()).idle()
        // A pull: the indicator shows and the page's refresh listener runs.
        val swipe = home.findForYouFragment()!!.binding!!.swipeRefresh
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aPullOnTheTopicTabWhileTheBackendCantBeReachedEnds() {
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        idleUntil { home.hasTopicTab() }
        val pager = home.binding!!.pager
        pager.setCurrentItem((pager.adapter as MainFragmentAdapter).fragments.indexOfFirst { it is TopicFragment }, false)
        idleUntil { home.findTopicFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        // The backend can no longer be reached (nothing listens on port 1); the user pulls.
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        val swipe = home.findTopicFragment()!!.binding!!.swipeRefresh
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aPullOnForYouWhileTheBackendCantBeReachedKeepsItsNews() {
        // With location allowed a pull looks the city up first; its LocationEvent queues the reload.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        fun ids() = home.findForYouFragment()?.adapter?.currentList.orEmpty().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }
        idleUntil { ids().isNotEmpty() }
        val shown = ids()
        // The backend can no longer be reached (nothing listens on port 1); the user pulls.
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        val forYou = home.findForYouFragment()!!
        val swipe = forYou.binding!!.swipeRefresh
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
        // The stored For You order is listed: the page's news as the backend sent them, those
        // shown among them (a news another feed stored first has no "foryou" row of its own), and
        // no Retry shows.
        assertTrue(ids().containsAll(shown))
        assertTrue(forYou.binding!!.list.isShown)
        assertEquals(emptyList<View>(), forYou.view!!.touchables.filter { it.id == R.id.btn_retry && it.isShown })
    }

    @Test
    fun forYouWithItsFeedUnreachableShowsRetryAndListsTheNewsOnceTheBackendAnswers() {
        // A fresh install, and nothing listens on port 1: For You's feed can't be reached.
        val reachable = ApiHolder.api
        val url = System.getProperty(ProviderResult.BASE_URL_PROPERTY)
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, url)
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().newsFragment
        fun buttons() = home.findForYouFragment()?.view?.touchables.orEmpty().filter { it.id == R.id.btn_retry && it.isShown }
        idleUntil { buttons().isNotEmpty() }
        assertEquals(1, buttons().size)
        // The backend answers again; a touch on the button's word lists the news.
        ApiHolder.api = reachable
        tapOnScreen(buttons().single().findViewById(R.id.tv_tip))
        idleUntil { home.findForYouFragment()?.adapter?.currentList.orEmpty().isNotEmpty() }
        assertEquals(listOf(50016L, 50015L, 50014L), home.findForYouFragment()!!.adapter!!.currentList.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }.take(3))
        assertTrue(home.findForYouFragment()!!.binding!!.list.isShown)
    }
}

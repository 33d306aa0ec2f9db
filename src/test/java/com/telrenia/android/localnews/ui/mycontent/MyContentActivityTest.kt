package com.telrenia.android.localnews.ui.mycontent

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.comment2.NoNetworkView
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.http.ProviderResult
import app.items.AppContextHolder
import app.mycontent.MyContentFragment
import app.news.list.FavorNewsAdapter
import app.startup.ProcessSettings
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import com.telrenia.android.localnews.network.req.ElectionPostContentReq
import com.telrenia.android.localnews.network.req.UgcPostContentReq
import com.telrenia.android.localnews.ui.me.favor.FavorNewsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * My content: the "my posts" tab of Me → My content lists, newest first, the posts and
 * election discussion posts the user published (/api/interact/userContentList). Me → Favourites
 * lists each collected news once, however often it is visited, and after its Connect word was
 * tapped offline comes back by itself when the network returns.
 */
@RunWith(RobolectricTestRunner::class)
class MyContentActivityTest {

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

    @Test
    fun myPostsTabListsWhatIPublished() {
        val (post, discussion) = runBlocking {
            val post = ApiHolder.api.postUgcContent(UgcPostContentReq("Road works on Elm Street end this Friday, say the council.",
                "North Province", "Riverton", "101", "37.57", "126.98", "c-1", emptyList(), emptyList())).data!!.news!!
            val discussion = ApiHolder.api.postElectionContent(ElectionPostContentReq("Turnout in Riverton looks higher than last time.",
                "North Province", "Riverton", "101", "DP", "37.57", "126.98", "c-2")).data!!.news!!
            post.realPostContent!!.newsId to discussion.realElectionContent!!.newsId
        }

        val controller = Robolectric.buildActivity(MyContentActivity::class.java).setup()
        val activity = controller.get()
        var shown: List<Pair<Long, Int>> = emptyList()
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<MyContentFragment>().firstOrNull()
            shown = tab?.adapter?.items?.map { it.newsId to it.objType } ?: emptyList()
            if (shown.isNotEmpty()) break
            Thread.sleep(10)
        }
        controller.pause().stop().destroy()
        assertEquals(listOf(discussion to 2, post to 1), shown)
    }

    @Test
    fun favouritesVisitedTwiceListEachFavouriteOnce() {
        runBlocking { ApiHolder.api.collectNews(CommonNewsIdReq(50002, 0)).first() }
        repeat(2) {
            val controller = Robolectric.buildActivity(FavorNewsActivity::class.java).setup()
            val activity = controller.get()
            val end = System.currentTimeMillis() + 30_000
            while (activity.binding.swipeRefresh.isRefreshing) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val shown = (activity.binding.rlFavor.adapter as FavorNewsAdapter).currentList.filterIsInstance<FavorNews.Item>()
            controller.pause().stop().destroy()
            assertEquals(listOf(50002L), shown.map { it.news.newsId })
        }
    }

    @Test
    fun favouritesComeBackByThemselvesWhenTheNetworkReturns() {
        runBlocking { ApiHolder.api.collectNews(CommonNewsIdReq(50002, 0)).first() }
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        fun online(on: Boolean) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Offline: no connectivity and the stand-in out of reach.
        val live = ApiHolder.api
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        online(false)
        val controller = Robolectric.buildActivity(FavorNewsActivity::class.java).setup()
        val activity = controller.get()
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        var offline: NoNetworkView? = null
        idleUntil { offline = (0 until activity.binding.root.childCount).map { activity.binding.root.getChildAt(it) }
            .filterIsInstance<NoNetworkView>().firstOrNull { it.isShown }; offline != null }
        offline!!.binding.btnRetry.performClick()
        // The network returns.
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, SharedNewsServer.server.baseUrl())
        ApiHolder.api = live
        online(true)
        (EventBusHolder.get() as EventBus?)!!.getBus(false).post(NetworkChangeEvent::class.java.name, NetworkChangeEvent(true))
        fun shown() = (activity.binding.rlFavor.adapter as FavorNewsAdapter).currentList.filterIsInstance<FavorNews.Item>()
        idleUntil { activity.binding.rlFavor.isShown && shown().isNotEmpty() }
        controller.pause().stop().destroy()
        assertEquals(View.GONE, offline!!.visibility)
        assertEquals(listOf(50002L), shown().map { it.news.newsId })
    }
}

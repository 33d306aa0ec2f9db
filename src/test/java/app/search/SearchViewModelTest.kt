package app.search

import adapter.holder.NewsViewHolder
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.comment2.SearchEmptyView
import app.http.ProviderResult
import app.items.AppContextHolder
import com.google.gson.Gson
import app.startup.ProcessSettings
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.NewsModel
import com.tencent.mmkv.MMKV
import newsbackend.NewsServer
import newsbackend.SeedData
import newsbackend.SharedNewsServer
import newsbackend.await
import org.junit.After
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Search: the search screen's view model asks /api/news/v2/searchNewsInfo on the
 * backend stand-in, stores the hits in Room under the search key and shows what Room holds for it;
 * a search with no hit after one with hits shows the empty view alone, without the earlier rows,
 * on the news tab and on the Sources tab; a search no post matches shows the Posts tab's empty view.
 * A Sources page that can't load offline leaves the sources listed before it on screen.
 * A news row shows its title below its source line.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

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

    private fun shownIds(vm: SearchViewModel, search: () -> Unit): List<Long> {
        vm.searchNewsLiveData.value = null
        search()
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            vm.searchNewsLiveData.value?.let { page ->
                return page.news.map { (it as NewsModel.SearchNewsItem).news.newsId }.sorted()
            }
            Thread.sleep(10)
        }
        throw AssertionError("no results within 30 s")
    }

    /** Runs the main looper until [done] holds, for at most 30 s. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun keywordsMatchTheTextAndTagsMatchTheTags() {
        val vm = SearchViewModel()
        // "Harbor City" is in three titles and in the text of the Cedar Grove cup story.
        assertEquals(listOf(50005L, 50010L, 50013L, 50014L), shownIds(vm) { vm.getSearchNews("harbor city", true, false) })
        assertEquals(listOf(50001L, 50005L, 50010L, 50016L), shownIds(vm) { vm.getSearchNews("transport", true, true) })
    }

    @Test
    fun aSearchWithNoHitShowsTheEmptyView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("INTENT_KEY_DEFAULT_SEARCH_KEY", "harbor city")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        fun list() = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull()?.binding?.recyclerView
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 && list()!!.childCount > 0 }
        // A row's title lies below its source line (media name and label), not drawn over it.
        val row = (list()!!.getChildViewHolder(list()!!.getChildAt(0)) as NewsViewHolder).binding
        assertTrue(row.newsTitle.top >= (row.mediaName.parent as View).bottom)
        // Then a search with no hit, typed in and sent from the keyboard.
        activity.binding.etKey.setText("zeppelin")
        activity.binding.etKey.onEditorAction(3)
        var empty: SearchEmptyView? = null
        idleUntil {
            val root = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull()?.binding?.root
            empty = (0 until (root?.childCount ?: 0)).map { root!!.getChildAt(it) }.filterIsInstance<SearchEmptyView>().firstOrNull()
            empty?.visibility == View.VISIBLE
        }
        assertTrue(empty?.visibility == View.VISIBLE)
        // It says nothing matched, and its clear control (the kept keyword is in the box) has a picture.
        assertTrue(empty!!.binding.tvEmptyView.text.isNotEmpty() && empty!!.binding.icClose.width > 0)
        // The empty view has no background: the earlier search's rows must not show through it.
        val rows = list()!!
        assertEquals(0, if (rows.isShown) rows.adapter!!.itemCount else 0)
        // A touch on Clear empties the box, and the word Clear hides with its icon.
        empty!!.binding.layoutClean.performClick()
        assertTrue(empty!!.binding.etKey.text.isEmpty() && !empty!!.binding.layoutClean.getChildAt(1).isShown)
    }

    @Test
    fun aSourcesSearchWithNoHitShowsTheEmptyViewAlone() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("INTENT_KEY_DEFAULT_SEARCH_KEY", "riverton")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The Sources tab, which lists "Riverton Daily".
        activity.binding.pagerResult.setCurrentItem(1, false)
        fun sources() = activity.supportFragmentManager.fragments.filterIsInstance<MediaSearchFragment>().firstOrNull()?.binding
        idleUntil { (sources()?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        activity.binding.etKey.setText("zeppelin")
        activity.binding.etKey.onEditorAction(3)
        var empty: SearchEmptyView? = null
        idleUntil {
            val content = sources()?.contentLayout
            empty = (0 until (content?.childCount ?: 0)).map { content!!.getChildAt(it) }.filterIsInstance<SearchEmptyView>().firstOrNull()
            empty?.visibility == View.VISIBLE
        }
        assertTrue(empty?.visibility == View.VISIBLE)
        // The earlier search's sources must not show through the empty view.
        val rows = sources()!!.recyclerView
        assertEquals(0, if (rows.isShown) rows.adapter!!.itemCount else 0)
    }

    @Test
    fun aSourcesPageThatFailsOfflineKeepsTheListedSources() {
        // 25 sources named "Valley Voice n" join the stand-in's, which lists them 20 to a page.
        val data = NewsServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(SharedNewsServer.server)
        @Suppress("UNCHECKED_CAST")
        val media = SeedData::class.java.getDeclaredField("media").apply { isAccessible = true }.get(data) as MutableList<SeedData.Media>
        val seeded = media.size
        (1..25).forEach { media.add(Gson().fromJson("""{"media_id": ${9000 + it}, "name": "Valley Voice $it", "category_id": 1, "icon_url": "", "home_url": "", "about": ""}""", SeedData.Media::class.java)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("INTENT_KEY_DEFAULT_SEARCH_KEY", "valley voice")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        activity.binding.pagerResult.setCurrentItem(1, false)
        val fragment = await { activity.supportFragmentManager.fragments.filterIsInstance<MediaSearchFragment>().firstOrNull()?.takeIf { it.binding != null } }
        val list = fragment.binding!!.recyclerView
        fun rows() = list.adapter?.itemCount ?: 0
        // Swipes up a window at a time, each swipe coming to rest, until [done] holds.
        fun scrollUntil(done: () -> Boolean) = await { true.takeIf { done() } ?: null.also { if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE) list.smoothScrollBy(0, list.height) } }
        // Online, the first page lists 20.
        await { true.takeIf { rows() == 20 } }
        // Offline: no connectivity and the stand-in out of reach; a scroll to the end asks for page 2.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        fun online(on: Boolean) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val live = ApiHolder.api
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        online(false)
        scrollUntil { fragment.getViewModel().searchMediasLiveData.value?.isEmpty() == true }
        shadowOf(Looper.getMainLooper()).idle()
        val offline = (0 until fragment.binding!!.contentLayout.childCount).map { fragment.binding!!.contentLayout.getChildAt(it) }.filterIsInstance<NoNetworkView>()
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, SharedNewsServer.server.baseUrl())
        ApiHolder.api = live
        online(true)
        media.subList(seeded, media.size).clear()
        // The 20 listed sources stay on screen, without the no-network view.
        assertTrue(list.isShown)
        assertEquals(20, rows())
        assertTrue(offline.none { it.isShown })
    }

    @Test
    fun aPostsSearchWithNoHitShowsTheEmptyView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("INTENT_KEY_DEFAULT_SEARCH_KEY", "zeppelin")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The Posts tab; no post in the stand-in holds "zeppelin".
        activity.binding.pagerResult.setCurrentItem(2, false)
        fun posts() = activity.supportFragmentManager.fragments.filterIsInstance<SearchContentFragment>().firstOrNull()
        var empty: CommonEmptyView? = null
        idleUntil {
            val root = posts()?.binding?.root
            empty = (0 until (root?.childCount ?: 0)).map { root!!.getChildAt(it) }.filterIsInstance<CommonEmptyView>().firstOrNull()
            empty?.visibility == View.VISIBLE && posts()!!.binding!!.swipeRefresh.isRefreshing == false
        }
        assertTrue(empty?.visibility == View.VISIBLE)
        assertEquals("No data", empty!!.binding.emptyContent.text.toString())
        assertEquals(View.GONE, posts()!!.binding!!.newsList.visibility)
    }
}

package com.telrenia.android.localnews.ui.news.hot

import android.os.Looper
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.TopNewsModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The hot-news screen loads the backend's hot list through HotNewsViewModel (Room top news)
 * and lays it out with the small ads after the first story and after every five after that.
 */
@RunWith(RobolectricTestRunner::class)
class HotNewsActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    @Test
    fun showsTheHotListWithAnAdAfterTheFirstStory() {
        // A story another feed (Local) saved earlier is not hot news.
        runBlocking {
            NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
                .insert(News().apply { newsId = 50003; title = "Library extends weekend hours"; type = "local" })
        }
        val activity = Robolectric.buildActivity(HotNewsActivity::class.java).setup().get()
        waitFor { !activity.binding.swipeRefresh.isRefreshing }

        // The rows laid out on screen, not just the adapter's list.
        val list = activity.binding.rvHotNews
        val rows = (list.adapter as app.news.adapter.TopNewsAdapter).currentList
        waitFor { list.childCount > 0 }
        val shown = (0 until list.childCount).map { rows[list.getChildAdapterPosition(list.getChildAt(it))] }
        // The seed's hot news, newest first; the rows on screen are the first of them.
        val key = { it: Any -> when (it) {
            is TopNewsModel.TopNews -> it.news.newsId
            is TopNewsModel.SmallAdItem -> it.positionId
            is TopNewsModel.BottomItem -> "bottom"
            else -> it
        } }
        val expected = listOf<Any>(50013L, "Top_First", 50007L, 50004L, 50002L, 50001L, "Top_followup_1", 49968L, "bottom")
        assertEquals(expected, rows.map(key))
        assertEquals(expected.take(shown.size), shown.map(key))

        // A tall cover (822x1782) in the first row, in place of its (unreachable) one, keeps the row to the
        // cover's fixed height: more rows show.
        val cover = (list.findViewHolderForAdapterPosition(0) as app.news.TopNewsViewHolder).binding.imageTop1
        com.telrenia.android.localnews.GlideApp.with(activity).clear(cover)
        cover.setImageBitmap(android.graphics.Bitmap.createBitmap(822, 1782, android.graphics.Bitmap.Config.ARGB_8888))
        waitFor { !list.isLayoutRequested && cover.height > 0 }
        assertTrue("row 0 is ${list.getChildAt(0).height} px of ${list.height}", list.childCount > 1)
    }
}

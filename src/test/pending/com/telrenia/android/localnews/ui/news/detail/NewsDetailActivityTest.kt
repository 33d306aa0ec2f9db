package com.telrenia.android.localnews.ui.news.detail

// Pending (testsb, not yet compiled or run): move to src/test/java (same package) once the start-up
// cycle (NewsApplication, ApiHolder, NewsRepository and this job's screens) is off build/excluded-sources.txt.
import android.app.Activity
import android.os.Looper
import app.newsdetail.NewsDetailNavigator
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: an article opened from a feed item is completed with its full text from the backend (and
 * the saved row with it); its like button likes it on the backend and in the saved row.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun openedArticleGetsItsFullTextAndCanBeLiked() {
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        // The feed item as the For You feed saved it: the opening of the text only.
        val saved = runBlocking {
            dao.insert(News().apply { newsId = 50002; title = "Heavy rain expected across the north this weekend"; type = "foryou"; content = "Forecasters expect up to 60 millimetres" })
            dao.queryByIdAndType(50002, "foryou").single()
        }
        val feed = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        NewsDetailNavigator.startDetailActivity(feed, saved.id, saved.newsId, null, null, "Foryou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()

        waitFor { runBlocking { dao.queryByIdAndType(50002, "foryou").single().fullContent }.orEmpty().length > 100 }
        waitFor { detail.news?.newsId == 50002L }

        val likesBefore = SharedNewsServer.server.received("/api/interact/newsLike").size
        detail.binding.likeShareView.detailBinding!!.actionLike.performClick()
        waitFor { SharedNewsServer.server.received("/api/interact/newsLike").size > likesBefore }
        assertEquals("1", SharedNewsServer.server.received("/api/interact/newsLike").last()["likes"])
        waitFor { runBlocking { dao.queryByIdAndType(50002, "foryou").single().isLiked } == 1 }
    }
}

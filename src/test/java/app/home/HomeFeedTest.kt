package app.home

import android.content.Intent
import android.os.Looper
import app.foryou.HeadlineFragment
import app.news.adapter.MainFragmentAdapter
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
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
 * Job 4: the News tab MainActivity opens on, with its feed pages; the Headline page lists the
 * backend's headlines (newestNews with hot_flag 1: the seed's hot news), newest first.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun returningUser() {
        MMKV.initialize(app)
        SharedNewsServer.use()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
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

        val deadline = System.currentTimeMillis() + 10_000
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
}

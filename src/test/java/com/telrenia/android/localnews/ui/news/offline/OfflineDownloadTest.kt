package com.telrenia.android.localnews.ui.news.offline

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.dialog.CommonDialog
import app.offline.OfflineNewsViewModel
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Offline reading: the offline settings screen's download button closes the screen and
 * downloads the news list (/api/news/download on the backend stand-in) and each article's full
 * text (/api/news/newsInfo) into Room; the offline list then shows them with their full text.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 30 s")
    }

    @Test
    fun downloadButtonStoresTheNewsForOfflineReading() {
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        // A feed has stored one of the news already, under its own type; the download keeps a copy of its own.
        runBlocking { dao.insert(News().apply { newsId = 50001; type = "foryou" }) }
        val activity = Robolectric.buildActivity(OfflineSettingActivity::class.java).setup().get()
        assertEquals("60", activity.findViewById<RadioButton>(R.id.rb_60).text.toString())
        assertEquals("Download", (activity.findViewById<ViewGroup>(R.id.btn_download).getChildAt(0) as TextView).text.toString())
        activity.findViewById<View>(R.id.btn_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        await { runBlocking { dao.queryOfflineTab() }.takeIf { it.size == 49 && !OfflineNewsService.isDownloading } }

        val viewModel = OfflineNewsViewModel()
        viewModel.getOfflineNews()
        val shown = await { viewModel.newsLiveData.value }.news.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news }
        assertEquals((50016L downTo 49968L).toList(), shown.map { it.newsId })
        // The list keeps the feed's opening; the article's full text (50001's: 314 characters) is stored.
        assertEquals(314, shown[15].fullContent!!.length)
        assertEquals("offline", shown[15].type)

        // The list's bin asks first; Cancel closes its dialog and keeps the news, OK deletes them all and closes it.
        val list = Robolectric.buildActivity(OfflineNewsActivity::class.java).setup().get()
        await { list.adapter!!.currentList.takeIf { it.isNotEmpty() } }
        fun ask() = list.findViewById<View>(R.id.btn_del).performClick().let { await { list.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().singleOrNull()?.dialog } }
        ask().findViewById<View>(R.id.btn_cancle).performClick()
        await { list.supportFragmentManager.fragments.takeIf { f -> f.none { it is CommonDialog } } }
        Thread.sleep(600) // the bin takes one tap in 500 ms (the wall clock)
        assertTrue(list.adapter!!.currentList.isNotEmpty())
        val dialog = ask()
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        await { list.adapter!!.currentList.takeIf { it.isEmpty() } }
        assertTrue(!dialog.isShowing && list.supportFragmentManager.fragments.none { it is CommonDialog })
    }
}

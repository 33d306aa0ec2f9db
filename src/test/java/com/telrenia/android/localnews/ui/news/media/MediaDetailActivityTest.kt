package com.telrenia.android.localnews.ui.news.media

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.MediaDetailModel
import com.tencent.mmkv.MMKV
import java.time.Duration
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
 * A news source's page: opened for Riverton Daily (11), it shows the source's header
 * from the backend stand-in, then all six of its articles, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class MediaDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        MMKV.initialize(app)
        SharedNewsServer.use()
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    @Test
    fun theSourcesPageListsItsNewsNewestFirst() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaDetailActivity.launcher.start(from, 11, "Riverton Daily", "", "")
        val page = Robolectric.buildActivity(MediaDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val adapter = page.get().findViewById<RecyclerView>(R.id.rv_list).adapter as PagingDataAdapter<*, *>

        var items = emptyList<Any?>()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            items = adapter.snapshot().items
            if (items.count { it is MediaDetailModel.MediaNewsItem } >= 6) break
            Thread.sleep(20)
        }
        assertEquals("Riverton Daily", (items.first() as MediaDetailModel.MediaHeaderItem).newsMedia.mediaName)
        assertEquals(listOf(50016L, 50015L, 50011L, 50004L, 50003L, 50001L),
            items.filterIsInstance<MediaDetailModel.MediaNewsItem>().map { it.news.newsId })
        // The header row builds: the source's name and its follow button.
        @Suppress("UNCHECKED_CAST") val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val header = rows.createViewHolder(FrameLayout(page.get()), rows.getItemViewType(0)).also { rows.bindViewHolder(it, 0) }.itemView
        assertEquals("Riverton Daily", header.findViewById<TextView>(R.id.tv_media_name).text.toString())
        assertEquals("Follow", header.findViewById<TextView>(R.id.tv_follow).text.toString())
    }
}

package com.telrenia.android.localnews.ui.election

import android.os.Looper
import app.items.AppContextHolder
import com.google.gson.internal.i_2
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.NewsModel
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * US election pages (job 18): the election screen's view model loads the schedule
 * (/api/election/usa/schedule/list) with the news about it (/schedule/news), and the candidates
 * (/people/list, kept in MMKV) with the news about them (/people/news), both news lists kept in Room.
 */
@RunWith(RobolectricTestRunner::class)
class ElectionViewModelTest {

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

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 30 s")
    }

    @Test
    fun scheduleAndCandidatesWithTheirNews() {
        val vm = ElectionViewModel()
        vm.loadScheduleAndNews(null)
        val schedule = await { vm.scheduleNewsLiveData.value }
        // The three schedules in time order, then the news tagged council, education or transport.
        assertEquals(listOf(301, 302, 303), schedule.filterIsInstance<NewsModel.ElectionScheduleItem>().map { it.scheduleInfo.id })
        assertEquals(listOf(50001L, 50003L, 50005L, 50010L, 50011L, 50016L),
            schedule.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }.sorted())

        vm.loadCandidateAndNews()
        val candidates = await { vm.candidateNewsLiveData.value }
        val summary = candidates.first() as NewsModel.ElectionCandidateSummary
        assertEquals(listOf("Dana Rivers" to 1, "Lee Morgan" to 2, "Sam Park" to 3), summary.candidates.map { it.name to it.num })
        assertEquals(listOf(50001L, 50003L, 50009L, 50011L, 50014L, 50015L),
            candidates.filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId }.sorted())
    }
}

package com.telrenia.android.localnews.ui.election

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.election.ui.CandidateFollowSource
import app.eventbus.EventBusHolder
import app.http.ProviderResult
import app.items.AppContextHolder
import app.startup.ProcessSettings
import com.telrenia.android.localnews.core.eventbus.CandidateFollowUpdateEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.tencent.mmkv.MMKV
import election2.ElectionPostViewModel
import newsbackend.SharedNewsServer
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

/**
 * US election pages: the election screen's view model loads the schedule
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
        ProcessSettings.application = app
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

    @Test
    fun discussionPostsAnswerAlsoWhenTheBackendCantBeReached() {
        // The backend can't be reached (port 1) and no post is stored: the list still answers, empty.
        val reachable = ApiHolder.api
        val url = System.getProperty(ProviderResult.BASE_URL_PROPERTY)
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() { override var api = create(LocalNewsApi::class.java) }.api
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, url)
        try {
            val vm = ElectionPostViewModel()
            vm.loadElectionPost(null, null)
            assertEquals(emptyList<NewsModel>(), await { vm.newsLiveData.value })
        } finally {
            ApiHolder.api = reachable
        }
    }

    /** The election screen's candidate list loaded, then Lee Morgan's page opened: its header row, once laid out. */
    private fun leeMorgansPageHeader(): View {
        val vm = ElectionViewModel()
        vm.loadCandidateAndNews()
        await { vm.candidateNewsLiveData.value }
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(ElectionCandidateActivity::class.java,
            Intent(app, ElectionCandidateActivity::class.java).putExtra("intent_election_candidate_id", 2)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.news_list)
        val header = await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.findViewById<View>(R.id.avatar) != null }
        }
        return header
    }

    @Test
    fun candidatePageShowsTheCandidatesDetails() {
        // The election screen's candidate list, then the page a tap on Lee Morgan's cell opens.
        val header = leeMorgansPageHeader()
        assertEquals("Teacher", header.findViewById<TextView>(R.id.profession).text.toString())
        assertEquals("Age 47", header.findViewById<TextView>(R.id.summary).text.lines().first())
        assertEquals("All the above information comes from Riverton Election Office", header.findViewById<TextView>(R.id.from).text.toString())
        val avatar = header.findViewById<View>(R.id.avatar)
        assertTrue(avatar.width > 1 && avatar.height > 1)
    }

    @Test
    fun aFollowOfAnotherCandidateLeavesTheCandidatePageAsItWas() {
        // Lee Morgan's page is open when Dana Rivers is followed (or unfollowed) from the election screen.
        val header = leeMorgansPageHeader()
        val shown = header.findViewById<TextView>(R.id.follow_status).text.toString()
        val lee = ElectionViewModel.getCandidateById(2)!!
        val dana = ElectionViewModel.getCandidateById(1)!!
        dana.isFollow = if (lee.isFollowed()) 0 else 1
        ElectionViewModel.updateCandidateFollow(dana)
        EventBusHolder.bus!!.channel(false).post(CandidateFollowUpdateEvent::class.java.name,
            CandidateFollowUpdateEvent(1, CandidateFollowSource.FromSummary))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, header.findViewById<TextView>(R.id.follow_status).text.toString())
    }
}

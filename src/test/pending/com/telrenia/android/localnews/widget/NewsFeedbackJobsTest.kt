package com.telrenia.android.localnews.widget

// Pending (testsb, not yet compiled or run): move to src/test/java (same package) once the start-up
// cycle (NewsApplication, ApiHolder, NewsRepository and this job's screens) is off build/excluded-sources.txt.
import com.google.gson.Gson
import com.telrenia.android.localnews.model.ElectionPostContent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.PostContent
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 35: an item's "fake news" report goes to the backend call of the item's kind (news, post,
 * election discussion), and "not interested" tells the backend, which then leaves the item out.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedbackJobsTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    private fun item(id: Long, kind: ObjTypeEnum, text: String = "") = News().apply {
        newsId = id
        objType = kind.type
        linkUrl = "https://media.example/$id"
        userContent = Gson().fromJson("""{"content":"$text"}""", PostContent::class.java)
        electionContent = Gson().fromJson("""{"content":"$text"}""", ElectionPostContent::class.java)
    }

    @Test
    fun fakeNewsReportGoesToTheCallOfTheItemsKind() = runBlocking {
        val server = SharedNewsServer.server
        val before = listOf("/api/news/reportUntruth", "/api/ugc/content/feedback", "/api/election/usa/content/feedback")
            .associateWith { server.received(it).size }

        ReportFakeNewsJob(item(50013, ObjTypeEnum.New)).execute()
        ReportFakeNewsJob(item(70001, ObjTypeEnum.Post, "a post")).execute()
        ReportFakeNewsJob(item(80001, ObjTypeEnum.Discuss, "a discussion")).execute()

        fun last(path: String): Map<String, String> {
            assertEquals(before.getValue(path) + 1, server.received(path).size)
            return server.received(path).last()
        }
        assertEquals("https://media.example/50013", last("/api/news/reportUntruth")["news_url"])
        assertEquals("a post", last("/api/ugc/content/feedback")["content"])
        assertEquals("a discussion", last("/api/election/usa/content/feedback")["content"])
    }

    @Test
    fun notInterestedTellsTheBackendTheItemsKind() {
        val server = SharedNewsServer.server
        val before = server.received("/api/news/uninterested").size
        runBlocking { MakeNewsNoInterestedJob(item(70002, ObjTypeEnum.Post)).execute() }
        val end = System.currentTimeMillis() + 10_000
        while (server.received("/api/news/uninterested").size == before && System.currentTimeMillis() < end) Thread.sleep(20)
        val sent = server.received("/api/news/uninterested").last()
        assertEquals("70002", sent["news_id"])
        assertEquals("1", sent["obj_type"])
    }
}

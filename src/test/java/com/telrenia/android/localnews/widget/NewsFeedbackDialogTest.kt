package com.telrenia.android.localnews.widget

import android.os.Looper
import android.view.View
import app.dialog.NewsReportDialog
import com.google.gson.Gson
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.PostContent
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.tencent.mmkv.MMKV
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
 * The item menu's feedback dialog (what a list item's "..." opens). "Fake news" reports the
 * item to the backend call of its kind (news or post); "not interested" tells the backend the
 * item and its kind.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedbackDialogTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
        // The shared repository may still hold a database an earlier test closed.
        LikeShareView.likeDao = null
    }

    @After
    fun closeDb() {
        LikeShareView.likeDao = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun item(id: Long, kind: ObjTypeEnum, text: String = "") = News().apply {
        newsId = id
        objType = kind.type
        linkUrl = "https://media.example/$id"
        userContent = Gson().fromJson("""{"content":"$text"}""", PostContent::class.java)
    }

    /** Opens the item's feedback dialog over a list screen and taps one of its actions. */
    private fun tapInMenu(news: News, action: Int) {
        val activity = Robolectric.buildActivity(HotNewsActivity::class.java).setup().get()
        LikeShareView.helper.showDialog(activity, news, true)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<NewsReportDialog>().single()
        dialog.requireView().findViewById<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The last request [path] received once it has received [count] of them. */
    private fun awaitRequest(path: String, count: Int): Map<String, String> {
        val server = SharedNewsServer.server
        val end = System.currentTimeMillis() + 30_000
        while (server.received(path).size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(count, server.received(path).size)
        return server.received(path).last()
    }

    @Test
    fun fakeNewsReportGoesToTheCallOfTheItemsKind() {
        val server = SharedNewsServer.server
        val news = server.received("/api/news/reportUntruth").size
        val posts = server.received("/api/ugc/content/feedback").size

        tapInMenu(item(50013, ObjTypeEnum.New), R.id.action_fake_news)
        assertEquals("https://media.example/50013", awaitRequest("/api/news/reportUntruth", news + 1)["news_url"])

        tapInMenu(item(70001, ObjTypeEnum.Post, "a post"), R.id.action_fake_news)
        val sent = awaitRequest("/api/ugc/content/feedback", posts + 1)
        assertEquals("70001", sent["news_id"])
        assertEquals("a post", sent["content"])
    }

    @Test
    fun notInterestedTellsTheBackendTheItemsKind() {
        val before = SharedNewsServer.server.received("/api/news/uninterested").size
        tapInMenu(item(70002, ObjTypeEnum.Post), R.id.action_no_interested)
        val sent = awaitRequest("/api/news/uninterested", before + 1)
        assertEquals("70002", sent["news_id"])
        assertEquals("1", sent["obj_type"])
    }
}

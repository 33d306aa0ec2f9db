package app.notice2

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.items.AppContextHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.startup.ProcessSettings
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.NoticeModel
import com.tencent.mmkv.MMKV
import java.net.HttpURLConnection
import java.net.URL
import newsbackend.SharedNewsServer
import newsbackend.tapOnScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Notice inbox: the Notice tab's comment-notice list asks /api/interact/queryRemind for the
 * reminds another user's reply and like on my comment left, keeps them in Room and shows them; its
 * "more" menu deletes one through /api/interact/deleteRemind.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeListFragmentTest {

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

    private fun post(path: String, body: String, token: String): JsonObject {
        val c = URL(SharedNewsServer.server.baseUrl() + path.removePrefix("/")).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", token)
        c.outputStream.use { it.write(body.toByteArray()) }
        val reply = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        assertEquals(reply.toString(), 0, reply["code"].asInt)
        return reply
    }

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 30 s")
    }

    private fun shown(fragment: NoticeListFragment) =
        fragment.adapter!!.items.filterIsInstance<NoticeModel.NoticeItem>().map { it.notice }

    /** Adds the comments' notice page to [activity] and waits until its first load has ended. */
    private fun openCommentNotices(activity: AppCompatActivity): NoticeListFragment {
        val fragment = NoticeListFragment().apply { arguments = Bundle().apply { putInt("KEY_IS_CONTENT", 0) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { fragment.binding!!.swipeRefresh.isRefreshing.takeIf { !it } }
        return fragment
    }

    /** My comment on news 50001, which another user replies to and likes: my token and the comment's id. */
    private fun aReplyAndALikeOnMyComment(): Pair<String, Long> {
        val me = Gson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model"), AuthModel::class.java).token
        val other = post("/api/enter/init", "{\"type\":0}", "")["data"].asJsonObject["token"].asString
        val comment = post("/api/interact/comment", "{\"news_id\":50001,\"content\":\"Good news\"}", me)
            .getAsJsonObject("data").getAsJsonObject("comment")["comment_id"].asLong
        post("/api/interact/reply", "{\"news_id\":50001,\"comment_id\":$comment,\"content\":\"Agreed\"}", other)
        post("/api/interact/commentLike", "{\"news_id\":50001,\"comment_id\":$comment}", other)
        return me to comment
    }

    /** Lays the list out and taps "more" on the first notice that [pick] accepts. */
    private fun tapMoreOn(fragment: NoticeListFragment, pick: (NoticeModel.NoticeItem) -> Boolean) {
        val list = fragment.binding!!.list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(fragment.adapter!!.items.indexOfFirst { it is NoticeModel.NoticeItem && pick(it) })!!
        row.itemView.findViewById<View>(R.id.rl_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTheRepliesAndLikesOnMyCommentAndDeletesOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val fragment = openCommentNotices(activity)
        assertEquals(emptyList<Any>(), shown(fragment))

        // The app entered a session on the first load; another user replies to my comment and likes it.
        val (me, comment) = aReplyAndALikeOnMyComment()

        fragment.binding!!.tvUpdate.performClick()
        val notices = await { shown(fragment).takeIf { it.isNotEmpty() } }
        // The reply (2), then the like (3), in Room's order (by remind id), both about my comment.
        assertEquals(listOf(2, 3), notices.map { it.type })
        assertEquals(listOf(comment, comment), notices.map { it.commentId })

        // "More" on the reply, then delete: the row leaves the list and the server no longer has it.
        tapMoreOn(fragment) { true }
        val dialog = activity.supportFragmentManager.fragments.first { it is app.dialog.NoticeMoreDialog }
        // A touch inside the menu's window reaches Delete: the row lies whole inside the window.
        tapOnScreen(dialog.requireView().findViewById(R.id.ll_del))
        await { shown(fragment).takeIf { it.size == 1 } }
        assertEquals(3, shown(fragment).single().type)
        val left = post("/api/interact/queryRemind", "{\"sequence\":0,\"is_content\":0}", me)["data"].asJsonObject["list"].asJsonArray
        assertEquals(listOf(3), left.map { it.asJsonObject["type"].asInt })
        controller.pause().stop().destroy()
    }

    @Test
    fun mutingTheLikeNoticeMarksThatNoticeRead() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val fragment = openCommentNotices(activity)
        aReplyAndALikeOnMyComment()
        fragment.binding!!.tvUpdate.performClick()
        await { shown(fragment).takeIf { it.size == 2 } }

        // "More" on the like (the second notice), then mute: once the server agrees, that notice is read.
        tapMoreOn(fragment) { it.notice.type == 3 }
        tapOnScreen(activity.supportFragmentManager.fragments.first { it is app.dialog.NoticeMoreDialog }.requireView().findViewById(R.id.ll_mute))
        assertEquals(true, await { fragment.repository.pageState.value }.first)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2 to false, 3 to true), shown(fragment).map { it.type to it.alreadyRead() })
        controller.pause().stop().destroy()
    }

    @Test
    fun postsPageWithNoNoticesShowsTheNoDataText() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = NoticeListFragment().apply { arguments = Bundle().apply { putInt("KEY_IS_CONTENT", 1) } }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val content = await { fragment.view?.findViewById<TextView>(R.id.empty_content)?.takeIf { it.isShown } }
        assertEquals(fragment.getString(R.string.App_NoData), content.text.toString())
        assertNotNull(fragment.requireView().findViewById<ImageView>(R.id.empty_icon).drawable)
        controller.pause().stop().destroy()
    }
}

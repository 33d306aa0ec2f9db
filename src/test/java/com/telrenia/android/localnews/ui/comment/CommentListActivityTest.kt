package com.telrenia.android.localnews.ui.comment

import android.os.Looper
import android.view.View
import app.dialog.DelCommentDialog
import app.dialog.ReportCommentDialog
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.widget.CommentLikeView
import com.tencent.mmkv.MMKV
import java.time.Duration
import newsbackend.SharedNewsServer
import newsbackend.tapOnScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * On an article's comment list, a comment written in the comment pop-up is posted to the
 * backend and shown at the top; the same text sent again within five minutes is not posted twice;
 * a like on a comment shows in its row at once and is kept by the backend; a report on a comment
 * reaches the backend with its reason.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class CommentListActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The once-a-day login prompt before commenting was already shown today.
        MMKV.defaultMMKV().encode("last_comment_news_do_login_time", System.currentTimeMillis())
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

    private fun CommentListActivity.comments() =
        adapter.items.filterIsInstance<CommentModel.CommentMain>().map { it.comment.content }

    private fun CommentListActivity.write(text: String) {
        tapOnScreen(binding.actionWrite)
        val popup = commentAdapterHelper!!.popupWindow!!
        popup.binding.etComment.setText(text)
        tapOnScreen(popup.binding.tvSend)
    }

    /** The news' comment list, once a comment the user wrote shows on top. */
    private fun openWithComment(newsId: Long, text: String): CommentListActivity {
        val intent = CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), 0, newsId)
        val activity = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        waitFor { !activity.binding.swipeRefresh.isRefreshing }
        activity.write(text)
        waitFor { activity.comments().firstOrNull() == text }
        return activity
    }

    private fun CommentListActivity.reload() {
        loadComments(true)
        waitFor { !binding.swipeRefresh.isRefreshing && !viewModel.loading }
    }

    @Test
    fun writtenCommentIsPostedAndShownOnTop() {
        val intent = CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 50007)
        val activity = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        waitFor { !activity.binding.swipeRefresh.isRefreshing }
        val before = activity.comments()

        activity.write("Well played, Cedar Grove")
        waitFor { activity.comments().firstOrNull() == "Well played, Cedar Grove" }

        activity.reload()
        assertEquals(listOf("Well played, Cedar Grove") + before, activity.comments())
    }

    @Test
    fun sameCommentWithinFiveMinutesIsPostedOnce() {
        val intent = CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 50004)
        val activity = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        waitFor { !activity.binding.swipeRefresh.isRefreshing }
        val before = activity.comments()

        activity.write("Road works again")
        waitFor { activity.comments().firstOrNull() == "Road works again" }
        activity.write("Road works again")
        waitFor { activity.commentAdapterHelper!!.popupWindow!!.isShowing.not() }

        activity.reload()
        assertEquals(listOf("Road works again") + before, activity.comments())
    }

    @Test
    fun ownCommentsMenuOffersDelete() {
        val activity = openWithComment(50012, "Tapped on screen")
        val index = activity.adapter.items.indexOfFirst { it is CommentModel.CommentMain }
        waitFor { activity.binding.list.findViewHolderForAdapterPosition(index) != null }
        val row = activity.binding.list.findViewHolderForAdapterPosition(index)!!.itemView
            .findViewById<CommentLikeView>(R.id.comment_like_view)
        tapOnScreen(row.binding!!.actionMenu)
        assertTrue(activity.supportFragmentManager.fragments.any { it is DelCommentDialog })
    }

    @Test
    fun likedCommentShowsItsLikeAndTheBackendKeepsIt() {
        val activity = openWithComment(50010, "Good news for the town")
        val row = { activity.adapter.items.filterIsInstance<CommentModel.CommentMain>().first().comment }
        val index = activity.adapter.items.indexOfFirst { it is CommentModel.CommentMain }

        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.binding.list.findViewHolderForAdapterPosition(index) != null
        }
        val likeView = activity.binding.list.findViewHolderForAdapterPosition(index)!!.itemView
            .findViewById<CommentLikeView>(R.id.comment_like_view)
        likeView.binding!!.actionLike.performClick()
        waitFor { row().like == 1 }
        assertEquals(1, row().likeCount)

        activity.reload()
        assertEquals(listOf(1, 1), listOf(row().like, row().likeCount))
    }

    @Test
    fun reportedCommentReachesTheBackend() {
        val activity = openWithComment(50005, "Ferry times changed again")
        val id = activity.adapter.items.filterIsInstance<CommentModel.CommentMain>().first().comment.id

        val dialog = ReportCommentDialog(0, 50005, id, 0L)
        dialog.showFragment(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.tvSafety.performClick()
        waitFor { SharedNewsServer.server.received("/api/interact/report").any { it["comment_id"] == "$id" } }
        assertEquals("2", SharedNewsServer.server.received("/api/interact/report").last { it["comment_id"] == "$id" }["reason"])
    }
}

package com.telrenia.android.localnews.ui.comment

// Pending (testsb, not yet compiled or run): move to src/test/java (same package) once the start-up
// cycle (NewsApplication, ApiHolder, NewsRepository and this job's screens) is off build/excluded-sources.txt.
import android.os.Looper
import com.telrenia.android.localnews.model.CommentModel
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 8: on an article's comment list, a comment written in the comment pop-up is posted to the
 * backend and shown at the top; the same text sent again within five minutes is not posted twice.
 */
@RunWith(RobolectricTestRunner::class)
class CommentListActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The once-a-day login prompt before commenting was already shown today.
        MMKV.defaultMMKV().encode("last_comment_news_do_login_time", System.currentTimeMillis())
        SharedNewsServer.use()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun CommentListActivity.comments() =
        adapter.items.filterIsInstance<CommentModel.CommentMain>().map { it.comment.content }

    private fun CommentListActivity.write(text: String) {
        binding.actionWrite.performClick()
        val popup = commentAdapterHelper!!.popupWindow!!
        popup.binding.etComment.setText(text)
        popup.binding.tvSend.performClick()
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
}

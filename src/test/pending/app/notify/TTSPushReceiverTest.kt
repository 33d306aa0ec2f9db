package app.notify

// Pending (testsb, not yet compiled or run): move to src/test/java (same package) once the start-up
// cycle (NewsApplication, ApiHolder, NewsRepository and this job's screens) is off build/excluded-sources.txt.
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.util3.TtsHolder
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 9: the listen button's play broadcast starts the text-to-speech engine on the article the
 * screen handed over, reads its title first and shows the player notification.
 */
@RunWith(RobolectricTestRunner::class)
class TTSPushReceiverTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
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

    @Test
    fun playReadsTheArticleTitleAndShowsThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        TTSPushReceiver.currentNews = null
        TTSPushReceiver.pendingNews = News().apply {
            newsId = 50013
            title = "Cedar Grove youth team reaches cup final"
            type = "headlines"
            fullContent = "The under-sixteen team beat a side from the north on penalties."
        }

        TTSPushReceiver().onReceive(app, TTSPushReceiver.playIntent().putExtra("fromNewsDetail", true))
        waitFor { TtsHolder.tts != null && shadowOf(TtsHolder.tts).lastSpokenText != null }

        assertEquals("Cedar Grove youth team reaches cup final", shadowOf(TtsHolder.tts).lastSpokenText)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor { shadowOf(nm).getNotification(10002) != null }
    }
}

package app.notify

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.util3.TtsHolder
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/**
 * The listen button's play broadcast starts the text-to-speech engine on the article the
 * screen handed over, reads its title first and shows the player notification.
 */
@RunWith(RobolectricTestRunner::class)
class TTSPushReceiverTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
        // The device has Google's engine installed with Korean voice data (the only ones the app accepts).
        val engine = ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addServiceIfNotPresent(engine)
            addIntentFilterForService(engine, IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)
                .apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA)
        // The player's double-tap guard is app-wide; no tap came before this test's.
        app.util3.lastClickTime = 0L
    }

    @After
    fun stopPlayer() {
        TTSPushReceiver.currentNews = null
        TTSPushReceiver.pendingNews = null
        TTSPushReceiver.queuedNewsIds.clear()
        TtsHolder.tts = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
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
        // The engine reports that it is ready (Robolectric's engine never does so by itself).
        shadowOf(TtsHolder.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // The engine may read the whole article (title, text, an empty last paragraph) in one idle.
        waitFor { TtsHolder.tts != null && shadowOf(TtsHolder.tts).spokenTextList.isNotEmpty() }

        assertEquals("Cedar Grove youth team reaches cup final", shadowOf(TtsHolder.tts).spokenTextList.first())
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor { shadowOf(nm).getNotification(10002) != null }
    }

    @Test
    fun nextWithNothingSavedReadsTheNewestStoryFromTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        TTSPushReceiver.currentNews = null
        TTSPushReceiver.pendingNews = null

        // The player notification's "next" button.
        TTSPushReceiver().onReceive(app, Intent("com.telrenia.android.localnews.kr_INTENT_KEY_NEXT"))
        shadowOf(TtsHolder.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        waitFor { shadowOf(TtsHolder.tts).spokenTextList.isNotEmpty() }

        // Nothing saved to play next: the newest story of the backend's feed, whose whole text (not
        // the feed's opening) is queued to be read after the title.
        assertEquals("Maple Falls bus line gets evening service", shadowOf(TtsHolder.tts).spokenTextList.first())
        assertEquals(50016L, TTSPushReceiver.currentNews!!.newsId)
        assertTrue(TTSPushReceiver.paragraphTexts.joinToString(" ")
            .contains("Passenger numbers will decide whether the service stays."))
    }
}

package app.update

// Pending (testsa, written before the start-up chain compiled; never compiled or run yet): move to
// src/test/java/ under the same path once NewsApplication, ApiHolder/LocalNewsApi, SplashActivity,
// MainActivity and the screens it names are off build/excluded-sources.txt, then run and adjust.

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.dialog.ScoreDialog
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.UpdateDialogBinding
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ActivityTracker
import com.tencent.mmkv.MMKV
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import newsbackend.NewsServer
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The version check posts an update notice that opens the download page, takes it down
 * once no update is offered, and checks at most once a day; Me -> Check for updates shows the
 * backend stand-in's newer version in the update dialog, whose update button opens the store; a
 * low rating in the score dialog is sent to the backend as feedback and closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateRatingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val mmkv get() = MMKV.defaultMMKV()
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var server: NewsServer

    /** What /api/sys/checkVersion answers. */
    @Volatile
    private var offered: Map<String, Any?> = emptyMap()

    /** The stand-in's own version check, which [offered] stands in for until the test ends. */
    private lateinit var standInCheck: NewsServer.Route

    @Before
    fun setUp() {
        MMKV.initialize(app)
        server = SharedNewsServer.use()
        @Suppress("UNCHECKED_CAST")
        val routes = NewsServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as Map<String, NewsServer.Route>
        standInCheck = routes.getValue("/api/sys/checkVersion")
        server.route("/api/sys/checkVersion") { offered }
        // The update notice is for an app in the background; an activity an earlier test started
        // (never stopped) leaves the foreground flag set.
        ActivityTracker.isAppLaunching = false
    }

    @After
    fun standInCheckBack() {
        server.route("/api/sys/checkVersion", standInCheck)
        System.clearProperty("stubs.backend.latestVersion")
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun aDayLater() {
        mmkv.encode("last_check_update_time", "")
        mmkv.encode("last_check_update_time_show", System.currentTimeMillis() - 25 * 3600 * 1000L)
    }

    @Test
    fun updateNoticeOpensTheDownloadPageUntilUpToDateOnceADay() {
        offered = mapOf(
            "update" to 1,
            "info" to mapOf(
                "remind_type" to 1, "force_update" to 0, "update_method" to 1,
                "redirect_url" to "https://download.example/localnews", "title" to "Version 1.4 is out",
                "content" to "Faster feeds", "client_version" to "1.4.0", "new_package_name" to "",
                "splash_class_name" to ""
            )
        )
        runBlocking { CheckUpdateJob().check() }
        val notice = shadowOf(notifications).getNotification(10000)
        assertNotNull(notice)
        // On Android 8+ a notice on a channel that was never created is not shown.
        assertNotNull(notifications.getNotificationChannel(notice.channelId))
        val open = shadowOf(notice.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://download.example/localnews", open.dataString)

        aDayLater()
        val offeredUpdate = offered
        offered = mapOf("update" to 0, "info" to null)
        runBlocking { CheckUpdateJob().check() }
        assertNull(shadowOf(notifications).getNotification(10000))

        // The same day, the update offered again is not announced a second time.
        offered = offeredUpdate
        runBlocking { CheckUpdateJob().check() }
        assertNull(shadowOf(notifications).getNotification(10000))
    }

    @Test
    fun meCheckForUpdatesShowsTheStandInsNewerVersionAndItsStoreLink() {
        server.route("/api/sys/checkVersion", standInCheck)
        mmkv.encode("boot_time", 2)
        mmkv.encode("new_user_guide_done", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.binding.bottomBar.selectedItemId = R.id.navigation_me
        // The start-up check has found this version current before a newer one is out.
        waitFor { main.viewModel.versionResp.value != null }
        System.setProperty("stubs.backend.latestVersion", "9.0.0")

        main.meFragment.binding!!.menuUpdate.performClick()
        waitFor { main.updateDialog?.isAdded == true }
        val update = main.updateDialog!!.binding as UpdateDialogBinding
        assertEquals("9.0.0", update.versionName.text.toString())
        update.actionUpdate.performClick()
        // The store page of the package the app reports itself as.
        val store = generateSequence { shadowOf(app).nextStartedActivity }.single { it.action == Intent.ACTION_VIEW }
        assertEquals("com.example.reader.kr", store.data?.getQueryParameter("id"))
    }

    @Test
    fun lowRatingIsSentAsFeedback() {
        val feedback = CopyOnWriteArrayList<String>()
        server.route("/api/sys/feedback") { call -> feedback.add(call.str("content", "")); null }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val dialog = ScoreDialog()
        dialog.showFragment(main.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val rate = dialog.binding as RateDialogBinding

        rate.ivRate2.performClick()
        rate.reviewContent.setText("  Too many ads  ")
        assertTrue(rate.actionSubmit.isEnabled)
        rate.actionSubmit.performClick()

        val deadline = System.currentTimeMillis() + 30_000
        while ((feedback.isEmpty() || dialog.isAdded) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(listOf("Too many ads"), feedback)
        assertFalse(dialog.isAdded)
    }
}

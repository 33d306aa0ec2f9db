package com.telrenia.android.localnews.ui.splash

import ads2.AdManager
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import app.home.HomeFragment
import app.home.LocalHomeFragment
import app.home.MeFragment
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.home.NoticeFragment
import com.tencent.mmkv.MMKV
import java.time.Duration
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * A returning user's cold start from the launcher. SplashActivity counts the boot, waits
 * for an open-screen ad (here none fills) within its time limit, then opens MainActivity with what
 * it was started with; MainActivity shows the bottom bar with the News tab selected and switches
 * between its four tabs.
 */
@RunWith(RobolectricTestRunner::class)
class SplashLaunchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            SharedNewsServer.use()
        }
    }

    private val adNetworks = listOf("admob", "pangle", "bigo", "amazon")

    @Before
    fun noAdFills() {
        // Every ad network answers no fill, and no ad an earlier test loaded is left to show.
        adNetworks.forEach { System.setProperty("stubs.ads.$it.noFill", "true") }
        AdManager.openAd.loaded.clear()
        AdManager.interstitialAd.loaded.clear()
    }

    @After
    fun tearDown() {
        adNetworks.forEach { System.clearProperty("stubs.ads.$it.noFill") }
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    @Test
    fun launcherStartReachesMainWithItsFourTabs() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        MMKV.defaultMMKV().encode("boot_time", 1)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java).putExtra("intent_param_from", 100018)
        val t0 = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        assertEquals(2, MMKV.defaultMMKV().decodeInt("boot_time"))

        // No ad fills: the splash moves on after its minimum wait (adWaitExtra, 2000 ms) once the
        // open-ad and interstitial loads have ended, else at its time limit (AD_ScreenLoad_Time
        // 5000 ms plus 2000 ms), without showing an ad.
        var started: Intent? = null
        while (started == null && SystemClock.uptimeMillis() - t0 < 10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            started = shadowOf(splash.get()).nextStartedActivity
        }
        val waited = SystemClock.uptimeMillis() - t0
        assertTrue("waited $waited ms", waited in 2000..7500)
        assertNull(splash.get().window.decorView.findViewWithTag<View>("stand-in-ad"))
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertEquals(100018, started.getIntExtra("intent_param_from", -1))
        assertTrue(splash.get().isFinishing)
        assertNull(shadowOf(splash.get()).nextStartedActivity)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = linkedMapOf<Int, Class<out Fragment>>(
            R.id.navigation_news to HomeFragment::class.java,
            R.id.navigation_local to LocalHomeFragment::class.java,
            R.id.navigation_notice to NoticeFragment::class.java,
            R.id.navigation_me to MeFragment::class.java
        )
        fun shown() = tabs.values.filter { main.supportFragmentManager.findFragmentByTag(it.name)?.isVisible == true }
        assertTrue(main.binding.bottomBar.getGlobalVisibleRect(Rect()))
        assertEquals(R.id.navigation_news, main.binding.bottomBar.selectedItemId)
        assertEquals(listOf(HomeFragment::class.java), shown())
        for ((id, fragment) in tabs.entries.reversed()) {
            main.binding.bottomBar.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, main.binding.bottomBar.selectedItemId)
            assertEquals(listOf(fragment), shown())
        }
    }

    @Test
    fun aPushWithAnEmptyNewsIdStillReachesMain() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        MMKV.defaultMMKV().encode("boot_time", 1)
        // A jump_page "1" push whose jump_param1 is empty opens no article.
        val push = Intent(app, SplashActivity::class.java)
            .putExtra("jump_page", "1").putExtra("jump_param1", "").putExtra("obj_type", "0")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, push).setup()
        val t0 = SystemClock.uptimeMillis()
        var started: Intent? = null
        while (started == null && SystemClock.uptimeMillis() - t0 < 10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            started = shadowOf(splash.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_news, main.binding.bottomBar.selectedItemId)
        assertNull(shadowOf(main).nextStartedActivity)
        // The app's CrashHandler logs any uncaught exception before the platform ends the process.
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("CrashHandler"))
    }
}

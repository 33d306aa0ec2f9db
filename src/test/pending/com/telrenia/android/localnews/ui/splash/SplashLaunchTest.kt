package com.telrenia.android.localnews.ui.splash

// Pending (testsa, written before the start-up chain compiled; never compiled or run yet): move to
// src/test/java/ under the same path once NewsApplication, ApiHolder/LocalNewsApi, SplashActivity,
// MainActivity and the screens it names are off build/excluded-sources.txt, then run and adjust.

import android.content.Intent
import android.os.Looper
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2 (launch) and the hand-over to job 3: the launcher's SplashActivity counts the boot and
 * then opens MainActivity, forwarding what it was started with; the very first boot opens the
 * location/city guide instead, once.
 */
@RunWith(RobolectricTestRunner::class)
class SplashLaunchTest {

    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun storage() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) = Robolectric.buildActivity(
        SplashActivity::class.java,
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
    ).setup()

    @Test
    fun returningUserReachesMainWithTheLaunchExtrasAfterTheAdWait() {
        mmkv.encode("boot_time", 1)
        val splash = launch(Intent(Intent.ACTION_MAIN).putExtra("intent_param_from", 100018))
        assertEquals(2, mmkv.decodeInt("boot_time"))
        assertNull(shadowOf(splash.get()).nextStartedActivity)

        // No ad is ready, so the splash moves on once the ad wait (AD_ScreenLoad_Time 5000 ms plus
        // 2000 ms) has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))

        val main = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(100018, main.getIntExtra("intent_param_from", -1))
        assertTrue(splash.get().isFinishing)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun firstBootOpensTheCityGuideOnce() {
        val first = launch()
        val guide = shadowOf(first.get()).nextStartedActivity
        assertEquals(NewGuideLocationActivity::class.java.name, guide.component!!.className)
        assertTrue(guide.getBooleanExtra("key_ad_show_splash", false))
        assertFalse(guide.getBooleanExtra("key_supple_guide", true))
        assertTrue(first.get().isFinishing)
        assertEquals(1, mmkv.decodeInt("boot_time"))

        // The next launch is a returning one: after the ad wait it goes to MainActivity.
        val second = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(MainActivity::class.java.name, shadowOf(second.get()).nextStartedActivity.component!!.className)
    }
}

package com.telrenia.android.localnews.ui.splash

// Pending (testsa, written before the start-up chain compiled; never compiled or run yet): move to
// src/test/java/ under the same path once NewsApplication, ApiHolder/LocalNewsApi, SplashActivity,
// MainActivity and the screens it names are off build/excluded-sources.txt, then run and adjust.

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 3: the first-run city guide. With location allowed, "locate me" finds the device's city
 * through the backend, shows it, and the guide continues to MainActivity with what the splash
 * handed it.
 */
@RunWith(RobolectricTestRunner::class)
class CityGuideTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MMKV.initialize(app)
        val server = SharedNewsServer.use()
        // The guide sends the app language with the chosen city; the backend accepts it.
        server.route("/api/user/updateUserInfo") { call -> call.requireSession(); null }
        // The device stands near Maple Falls (seed city 102).
        System.setProperty("stubs.location", "37.28,127.02")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        System.clearProperty("stubs.location")
    }

    @Test
    fun locatedCityIsShownAndTheGuideContinuesToMain() {
        val guide = Robolectric.buildActivity(
            NewGuideLocationActivity::class.java,
            Intent(app, NewGuideLocationActivity::class.java)
                .putExtra("key_ad_show_splash", true).putExtra("intent_param_from", 100018)
        ).setup()

        guide.get().binding.actionNo.performClick()

        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(guide.get()).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals(100018, next.getIntExtra("intent_param_from", -1))
        assertTrue(guide.get().isFinishing)
        assertEquals("Maple Falls", guide.get().binding.tvCityName.text.toString())
    }
}

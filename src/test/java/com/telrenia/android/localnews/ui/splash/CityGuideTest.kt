package com.telrenia.android.localnews.ui.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.api.ApiHolder
import app.api.UserCenter
import app.location.CityLocator
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The first boot. The launcher's SplashActivity opens the location/city guide instead of
 * MainActivity; there, with location allowed, "locate me" finds the device's city through the
 * backend, shows and saves it (on the device and for the user on the backend), and the guide
 * continues to MainActivity with what the splash handed it.
 */
@RunWith(RobolectricTestRunner::class)
class CityGuideTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("stubs.location")
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun startedBy(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 30_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        return next!!
    }

    @Test
    fun firstBootLocatesAndSavesTheCityThenOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // The device stands near Maple Falls (seed city 102).
        System.setProperty("stubs.location", "37.28,127.02")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java).putExtra("intent_param_from", 100018)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val guideIntent = startedBy(splash)
        assertEquals(NewGuideLocationActivity::class.java.name, guideIntent.component!!.className)
        assertFalse(guideIntent.getBooleanExtra("key_supple_guide", true))
        assertTrue(splash.isFinishing)
        assertEquals(1, MMKV.defaultMMKV().decodeInt("boot_time"))

        val guide = Robolectric.buildActivity(NewGuideLocationActivity::class.java, guideIntent).setup().get()
        guide.binding.actionNo.performClick()
        val main = startedBy(guide)

        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(100018, main.getIntExtra("intent_param_from", -1))
        assertTrue(guide.isFinishing)
        assertEquals("Maple Falls", guide.binding.tvCityName.text.toString())
        // Saved on the device and, for the user's session, on the backend.
        assertEquals("102", CityLocator.getCurrentCity().serviceCityId)
        assertEquals("102", UserCenter.currentUser?.serviceCityId)
        val backendUser = runBlocking { ApiHolder.request { fetchUserInfoSuspend() } }.response?.data?.user
        assertEquals("102", backendUser?.serviceCityId)
        assertTrue(MMKV.defaultMMKV().decodeBool("new_user_guide_done", false))
    }
}

package com.telrenia.android.localnews.ui.splash

import ads.config.AdRuleManager
import ads.core.AppContext
import ads2.AdManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import api.AdApiClient
import app.ads3.AdHelper
import com.jalvator.ads.optAdApi.OptAdSdk
import com.jalvator.ads.optAdApi.ad.OptAd
import com.telrenia.android.localnews.db.NewsDb
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The splash's open ad: on a later launch the splash loads its open-ad placement from the
 * mediation server stand-in and, once its wait is over, shows the ad over itself.
 */
@RunWith(RobolectricTestRunner::class)
class SplashOpenAdTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private var mediationUrl = ""

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("not within 30 s: $what")
    }

    @Before
    fun onlineWithTheMediationConfig() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        // The start-up config request goes to the default host; then the SDK asks the stand-in.
        idleUntil("start-up config request ended") { !OptAdSdk.isConfigPending() }
        mediationUrl = AppContext.getInstance().baseUrl
        AppContext.getInstance().baseUrl = SharedNewsServer.server.baseUrl()
        AdApiClient.instance = null
        AdHelper.initSdk(app)
        idleUntil("config from the stand-in") { !OptAdSdk.isConfigPending() && AdRuleManager.getInstance().hasRules() }
        // As in a fresh process: no placement is loading (a load of an earlier test may have lost
        // its answer with that test's main looper) or holds an ad.
        for (ad in OptAd.PLACEMENTS) {
            ad.loading = false
            ad.loaded.clear()
        }
        MMKV.defaultMMKV().encode("boot_time", 3)
    }

    @Test
    fun laterLaunchShowsTheOpenAdOverTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's clock stands still until its open ad has come from the stand-in.
        idleUntil("the open ad loaded") { AdManager.isOpenAdReady() }
        var overlay: FrameLayout? = null
        for (i in 0 until 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            overlay = splash.window.decorView.findViewWithTag("stand-in-ad")
            if (overlay != null) break
        }
        // With the ad on screen the splash moves on to the main screen.
        idleUntil("the splash moved on") { splash.isFinishing }
        val label = (overlay?.getChildAt(0) as TextView?)?.text.toString()
        assertTrue("the splash's open ad is on screen: $label", label.endsWith("pangle-splash"))
        assertTrue("the show reached the splash", MMKV.defaultMMKV().decodeLong("key_ad_open_ad_show_last_time") > 0)
    }

    @After
    fun closeDb() {
        AppContext.getInstance().baseUrl = mediationUrl
        AdApiClient.instance = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }
}

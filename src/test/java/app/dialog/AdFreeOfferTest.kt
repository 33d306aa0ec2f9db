package app.dialog

import ads.core.AppContext
import ads2.AdManager
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.AdApiClient
import com.jalvator.ads.optAdApi.ad.OptAd
import app.ads3.AdHelper
import app.api.UserCenter
import app.util3.MmkvStore
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import newsbackend.NewsServer
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The rewarded ad-free offer: the SDK's placements fill from the
 * mediation server stand-in, the offer's "watch" button shows the rewarded ad through AdHelper and
 * the reward grants 30 ad-free minutes. AdHelper gives a VIP user and a locked screen no ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdFreeOfferTest {

    companion object {
        lateinit var server: NewsServer

        @BeforeClass
        @JvmStatic
        fun backend() {
            server = SharedNewsServer.use()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private var mediationUrl = ""

    @Before
    fun sdkOnTheStandIn() {
        // The device is online: ads are skipped without a network.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        mediationUrl = AppContext.getInstance().baseUrl
        AppContext.getInstance().baseUrl = server.baseUrl()
        AdApiClient.instance = null
        // As in a fresh process: no placement is loading (a load of an earlier test may have lost
        // its answer with that test's main looper) or holds an ad.
        for (ad in OptAd.PLACEMENTS) {
            ad.loading = false
            ad.loaded.clear()
        }
        AdHelper.initSdk(app)
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AdManager.rewardAd.isReady() != null && AdManager.nativeAdA.isReady() != null) return
            Thread.sleep(10)
        }
        throw AssertionError("the rewarded and native placements did not fill")
    }

    @After
    fun dropAds() {
        setUserPower(null)
        AppContext.getInstance().baseUrl = mediationUrl
        AdApiClient.instance = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun setUserPower(power: UserPower?) {
        UserCenter::class.java.getDeclaredField("currentUserPower").apply { isAccessible = true }.set(UserCenter, power)
    }

    @Test
    fun watchingTheRewardedAdGrantsAdFreeTime() {
        assertFalse(AdHelper.isFreeAdUnlocked())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AdFreeDialog().apply { fromPage = "Local" }
        dialog.showFragment(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Go ad-free for 30 minutes", dialog.requireDialog().findViewById<TextView>(R.id.tv_title)!!.text.toString())

        dialog.requireDialog().findViewById<ViewGroup>(R.id.btn_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val overlay = activity.window.decorView.findViewWithTag<FrameLayout>("stand-in-ad")
        assertNotNull("the rewarded ad is on screen", overlay)
        (overlay.getChildAt(1) as Button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AdHelper.isFreeAdUnlocked())
        assertEquals(1, MmkvStore.getInt("mmkv_key_free_ad_count", 0))
        val end = MmkvStore.getLong("mmkv_key_free_ad_end_time", 0)
        val left = end - System.currentTimeMillis()
        assertTrue("30 minutes granted, $left ms left", left in 1_790_000L..1_800_000L)
        // Two of the three grants of the window are left.
        assertEquals(2, AdHelper.refreshFreeAdCount())
        assertFalse("the offer is dismissed", dialog.isAdded)
    }

    @Test
    fun vipUserAndLockedScreenGetNoAd() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val slot = FrameLayout(activity)
        activity.setContentView(slot)

        setUserPower(UserPower(1, 1, 0L, 3600L, 0, 0).apply { syncTime = System.currentTimeMillis() })
        assertNull(AdHelper.showNativeAd(slot, "Foryou_First", null))
        assertFalse(AdHelper.showRewardedAd(activity, "Local", AdFreeRewardListener(kotlin.jvm.internal.Ref.BooleanRef()), null))
        setUserPower(null)

        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        shadowOf(keyguard).setKeyguardLocked(true)
        assertNull(AdHelper.showNativeAd(slot, "Foryou_First", null))
        shadowOf(keyguard).setKeyguardLocked(false)

        // The same slot fills once the user is neither VIP nor locked out.
        assertNotNull(AdHelper.showNativeAd(slot, "Foryou_First", null))
        assertEquals(1, slot.childCount)
    }
}

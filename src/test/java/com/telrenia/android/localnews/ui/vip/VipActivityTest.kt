package com.telrenia.android.localnews.ui.vip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ads.config.AdRuleManager
import ads2.AdManager
import androidx.recyclerview.widget.RecyclerView
import app.api.UserCenter
import app.foryou.ForYouFragment
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.news.adapter.SkuListAdapter
import com.telrenia.android.localnews.db.NewsDb
import com.google.gson.Gson
import com.jalvator.ads.optBean.net.AdConfigRsp
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.widget.LikeShareView
import com.tencent.mmkv.MMKV
import java.time.Duration
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The VIP screen: the subscriptions on offer come from the backend (/api/pay/queryPayGoods);
 * the store stand-in answers no purchase, so nothing is marked bought and the cancel link stays
 * hidden. Only a VIP entitlement (set here by the test) shows the cancel link. A reader who is not
 * VIP is offered the screen once shown a fifth interstitial (counted under no_vip_insert_ad_time).
 */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @After
    fun noEntitlement() {
        setUserPower(null)
        NewsDb.instance?.close()
        NewsDb.instance = null
        // An article's like bar keeps a repository on the database it first saw.
        LikeShareView.likeDao = null
    }

    private fun setUserPower(power: UserPower?) {
        UserCenter::class.java.getDeclaredField("currentUserPower").apply { isAccessible = true }.set(UserCenter, power)
    }

    private fun <T> await(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing within 30 s")
    }

    private fun openedProducts(activity: VipActivity): SkuListAdapter {
        val list = activity.findViewById<RecyclerView>(R.id.skus)!!
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            (list.adapter as SkuListAdapter?)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no products within 30 s")
    }

    @Test
    fun unpaidUserSeesTheOfferedSubscriptionsNoneBought() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val products = openedProducts(activity)
        assertEquals(listOf("vip_monthly", "vip_yearly"), products.skuList.map { it.sku })
        assertFalse(products.skuList.any { it.buy })
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.cancel_action)!!.visibility)
        assertFalse(UserCenter.getUserPower()?.isVip() == true)
    }

    @Test
    fun fifthInterstitialShownToAReaderWhoIsNotVipBringsTheOffer() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        // This reader has been shown four interstitials before.
        MMKV.defaultMMKV().encode("no_vip_insert_ad_time", 4)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val feed = await { main.newsFragment.childFragmentManager.fragments.filterIsInstance<ForYouFragment>().firstOrNull()
            ?.adapter?.currentList?.filterIsInstance<NewsModel.CommonNewsItem>()?.map { it.news }?.takeIf { it.size > 1 } }
        NewsDetailNavigator.startDetailActivity(main, feed[0].id, feed[0].newsId, null, null, "Foryou", forceType = "foryou")
        val article = Robolectric.buildActivity(NewsDetailActivity::class.java, generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == NewsDetailActivity::class.java.name }).setup()
        val content = await { article.get().currentFragment?.takeIf { it.news != null && it.isResumed } }
        // The interstitial placement as the mediation server configures it (whichever server an
        // earlier test pointed the ad SDK at).
        AdRuleManager.getInstance().applyConfig(Gson().fromJson("{\"code\":0,\"data\":{\"placements\":[{\"placement_id\":\"interstitial\","
            + "\"ad_type\":2,\"strategy_mode\":0,\"instances\":[{\"instance_id\":23,\"platform_id\":6,\"ad_id\":\"pangle-interstitial\","
            + "\"bid_type\":0,\"ecpm\":3.1}]}]}}", AdConfigRsp::class.java))
        AdManager.interstitialA.loadAd(true, null)
        await { AdManager.interstitialA.isReady() }

        // The reader taps the next news under the article: its interstitial shows first, and once
        // closed (the ad's page gone) the article is back in front.
        content.itemClickListener(content.requireView(), feed[1], ClickEvent.CLICK_NEW)
        shadowOf(Looper.getMainLooper()).idle()
        val ad = article.get().window.decorView.findViewWithTag<ViewGroup>("stand-in-ad")
        (0 until ad.childCount).map { ad.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        article.pause().resume()
        val offer = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == VipActivity::class.java.name }
        assertEquals("Tip_Buy", offer?.getStringExtra("from"))
    }

    @Test
    fun vipUserGetsTheCancelLink() {
        setUserPower(UserPower(1, 1, 0L, 3600L, 0, 0).apply { syncTime = System.currentTimeMillis() })
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.cancel_action)!!.visibility)
    }
}

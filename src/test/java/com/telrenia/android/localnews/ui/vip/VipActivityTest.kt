package com.telrenia.android.localnews.ui.vip

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.UserCenter
import app.news.adapter.SkuListAdapter
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The VIP screen (job 31): the subscriptions on offer come from the backend (/api/pay/queryPayGoods);
 * the store stand-in answers no purchase, so nothing is marked bought and the cancel link stays
 * hidden. Only a VIP entitlement (set here by the test) shows the cancel link.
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
    }

    private fun setUserPower(power: UserPower?) {
        UserCenter::class.java.getDeclaredField("currentUserPower").apply { isAccessible = true }.set(UserCenter, power)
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
    fun vipUserGetsTheCancelLink() {
        setUserPower(UserPower(1, 1, 0L, 3600L, 0, 0).apply { syncTime = System.currentTimeMillis() })
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.cancel_action)!!.visibility)
    }
}

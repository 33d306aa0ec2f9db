package com.telrenia.android.localnews.ui.settings

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.location.defaultCityList
import app.news.adapter.CityAdapter
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV
import newsbackend.SharedNewsServer
import newsbackend.await
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Set your location: the location screen (opened from the Me page) lists the locate-me row first
 * and the popular cities under it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Test
    fun theScreenListsThePopularCitiesUnderTheLocateMeRow() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(
            LocationActivity::class.java, Intent(app, LocationActivity::class.java).putExtra("INTENT_KEY_FROM", 2)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_city_list)
        await { list.adapter?.itemCount?.takeIf { it > 0 } }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        val popular = defaultCityList()
        assertEquals(popular.size, list.adapter!!.itemCount)
        val firstCity = list.getChildViewHolder(list.getChildAt(1)) as CityAdapter.CityViewHolder
        assertEquals(popular[1].fullDisplayName, firstCity.binding.name.text.toString())
    }
}

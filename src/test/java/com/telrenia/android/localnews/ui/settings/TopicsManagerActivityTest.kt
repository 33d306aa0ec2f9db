package com.telrenia.android.localnews.ui.settings

import androidx.recyclerview.widget.RecyclerView
import app.api.ApiHolder
import app.news.adapter.TopicAdapter
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.KeywordCategoryReport
import com.telrenia.android.localnews.model.KeywordReport
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import newsbackend.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Topics: the topics screen lists the keywords the user's reading reported, and a topic
 * tapped away is dropped from the account (/api/user/delUserPreferences) when the screen stops.
 */
@RunWith(RobolectricTestRunner::class)
class TopicsManagerActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    private fun serverTopics() = runBlocking { ApiHolder.requestFlow { fetchUserPreferences() }.first()!!.data!!.list }

    @Test
    fun listsTheReadKeywordsAndDropsATappedOne() {
        runBlocking {
            ApiHolder.request {
                updateNewsPreferences(KeywordCategoryReport(listOf(KeywordReport("harbor", 2), KeywordReport("marathon", 1)), emptyList()))
            }
        }
        val screen = Robolectric.buildActivity(TopicsManagerActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.topics_list)
        val adapter = list.adapter as TopicAdapter
        await { adapter.topicsData.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("harbor", "marathon"), adapter.topicsData)

        await { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        assertEquals(listOf("marathon"), adapter.topicsData)
        screen.pause().stop()
        assertEquals(listOf("marathon"), await { serverTopics().takeIf { it == listOf("marathon") } })
    }
}

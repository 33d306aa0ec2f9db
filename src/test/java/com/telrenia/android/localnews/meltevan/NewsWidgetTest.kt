package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.NotifySplashActivity
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home-screen widgets: placing the small news widget makes the system update it; the
 * provider fetches the widget news (/api/news/v2/forWidget on the backend stand-in), shows the
 * first story and makes a tap open it (NotifySplashActivity, from 100017 with its news id).
 */
@RunWith(RobolectricTestRunner::class)
class NewsWidgetTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    @Test
    fun placedWidgetShowsTheFirstWidgetStory() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(MinNewsMelteVan::class.java, R.layout.view_min_news_desk_widget)

        var title = ""
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            title = widgets.getViewFor(id).findViewById<TextView>(R.id.tv_news_title).text.toString()
            if (title != app.getString(R.string.App_Loading_News) && title.isNotEmpty()) return@repeat
            Thread.sleep(10)
        }
        val view = widgets.getViewFor(id)
        assertEquals("Cedar Grove youth team reaches cup final", title)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rl_content).visibility)

        view.findViewById<View>(R.id.rootView).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, opened.component?.className)
        assertEquals(100017, opened.getIntExtra("intent_param_from", 0))
        assertEquals(50013L, opened.getLongExtra("news_id", 0))
    }
}

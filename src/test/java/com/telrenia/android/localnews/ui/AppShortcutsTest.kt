package com.telrenia.android.localnews.ui

import android.content.Intent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/**
 * The launcher's static shortcuts (res/xml/shortcuts.xml) start MainActivity with their
 * action, and MainActivity opens the shortcut's screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppShortcutsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private val android = "http://schemas.android.com/apk/res/android"

    /** (shortcutId, intent) pairs as the launcher reads them from the app's shortcuts resource. */
    private fun declaredShortcuts(): List<Pair<String, Intent>> {
        val parser = RuntimeEnvironment.getApplication().resources.getXml(R.xml.shortcuts)
        val shortcuts = ArrayList<Pair<String, Intent>>()
        var id = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "shortcut" -> id = parser.getAttributeValue(android, "shortcutId")
                "intent" -> shortcuts += id to Intent(parser.getAttributeValue(android, "action")).setClassName(
                    parser.getAttributeValue(android, "targetPackage"),
                    parser.getAttributeValue(android, "targetClass")
                )
            }
        }
        return shortcuts
    }

    @Test
    fun eachLauncherShortcutOpensItsScreen() {
        val screens = mapOf(
            "weather" to WeatherDetailActivity::class.java,
            "top" to HotNewsActivity::class.java,
            "offline" to OfflineNewsActivity::class.java
        )
        val shortcuts = declaredShortcuts()
        assertEquals(screens.keys, shortcuts.map { it.first }.toSet())
        for ((id, intent) in shortcuts) {
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            val started = shadowOf(main.get()).nextStartedActivity
            assertEquals(id, screens.getValue(id).name, started.component!!.className)
            assertEquals("ICON", started.getStringExtra("from"))
            main.pause().stop().destroy()
        }
    }
}

package com.telrenia.android.localnews.service

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.NotifySplashActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * FCM push: a data message reaching FCMService is shown as a notice notification whose
 * tap opens the app through NotifySplashActivity carrying the message's jump_page (4 = Notice
 * tab) and type; a new token is sent to the backend stand-in (/api/user/fcmToken) and kept once
 * it was taken. A news push (jump_page 1) tapped while the app is in front opens its article even
 * when Room does not hold it (/api/news/newsInfo).
 */
@RunWith(RobolectricTestRunner::class)
class FcmMessageTest {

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

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 30 s")
    }

    @Test
    fun messageShowsANoticeThatOpensItsPageAndTheTokenIsSent() {
        val app = RuntimeEnvironment.getApplication()
        val message = Intent(app, FCMService::class.java)
            .putExtra("title", "New reply")
            .putExtra("content", "Mina replied to your comment")
            .putExtra("type", "1")
            .putExtra("jump_page", "4")
            .putExtra("obj_type", "0")
        val service = Robolectric.buildService(FCMService::class.java, message).create().startCommand(0, 1).get()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notice = await { notifications.getNotification(10003) }
        assertEquals("New reply", shadowOf(notice).contentTitle)
        val tap = shadowOf(notice.contentIntent).savedIntent
        assertEquals(NotifySplashActivity::class.java.name, tap.component?.className)
        assertEquals("4", tap.getStringExtra("jump_page"))
        assertEquals("1", tap.getStringExtra("type"))

        // The start-up's token (the stand-in's) is sent and kept first; then Firebase hands a new one.
        await { MMKV.defaultMMKV().decodeString("FCM_TOKEN")?.takeIf { it == "test-fcm-token" } }
        service.onNewToken("token-from-firebase")
        assertEquals("token-from-firebase", await { MMKV.defaultMMKV().decodeString("FCM_TOKEN")?.takeIf { it != "test-fcm-token" } })
    }

    @Test
    fun aSecondTapWithinASecondClosesItsTrampoline() {
        val tap = Intent(RuntimeEnvironment.getApplication(), NotifySplashActivity::class.java).putExtra("jump_page", "4")
        // A first tap loads what handling one takes, so that the next two come within a second of each other.
        Robolectric.buildActivity(NotifySplashActivity::class.java, tap).create()
        Thread.sleep(1000)
        Robolectric.buildActivity(NotifySplashActivity::class.java, tap).create()
        val second = Robolectric.buildActivity(NotifySplashActivity::class.java, tap).create().get()
        assertTrue(second.isFinishing)
    }

    @Test
    fun aNewsPushTappedInFrontOpensAnArticleRoomDoesNotHold() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { NewsDb.getInstance(app).getSavedNewsDao().deleteByNewsId(50016L) }

        // What NotifySplashActivity hands on to the running MainActivity for the tap.
        main.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("jump_page", "1").putExtra("jump_param1", "50016").putExtra("obj_type", "0"))
        val detail = await {
            shadowOf(main.get()).nextStartedActivity?.takeIf { it.component?.className == NewsDetailActivity::class.java.name }
        }
        assertEquals(50016L, detail.getLongExtra("intent_key_news_id", 0L))
    }
}

package com.telrenia.android.localnews.core.push.task

import android.app.KeyguardManager
import android.app.NotificationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.news.adapter.FeedNotice
import app.news.repository.NewsRepository
import app.notice2.PushNewsFragment
import app.location.CityLocator
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.NormalPushActivity
import app.push.WeatherPushActivity
import app.push.notify.PushIntentFactory
import com.telrenia.android.localnews.model.City
import app.util3.lastRefreshTime
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.NotifySplashActivity
import com.telrenia.android.localnews.network.req.PushReq
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import push.PushDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Local news pushes: WorkManager's push worker, from its second run in a process, fetches
 * news to push (/api/news/v3/forPush on the backend stand-in) and, with the app in the
 * background, posts a news notification whose tap opens that article through NotifySplashActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PushWorkerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Before
    fun appInTheBackground() {
        // Activities of earlier tests in this process may have left the app marked as in front.
        NewsApplication.isInForeground = false
        ActivityTracker.isAppLaunching = false
        lastRefreshTime = 0L
        // The push data source is built once per process; an earlier test may have built it on a database it closed since.
        PushDataSource::class.java.getDeclaredField("newsDao").apply { isAccessible = true }
            .set(PushDataSource.instance, NewsRepository(NewsDb.getInstance(RuntimeEnvironment.getApplication())))
    }

    @After
    fun closeDb() {
        MMKV.defaultMMKV().encode("switch_full_screen_notice", false)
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

    private fun worker(): PushWorker {
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, WorkManagerTaskExecutor { it.run() }, WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        return PushWorker(RuntimeEnvironment.getApplication(), params)
    }

    @Test
    fun secondRunPostsANewsPushThatOpensTheArticle() {
        // Full-screen notifications switched on, on a locked screen: the push carries its card.
        MMKV.defaultMMKV().encode("switch_full_screen_notice", true)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        await { PushWorker.initialized.takeIf { it } }
        worker().doWork()

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val push = await { notifications.allNotifications.firstOrNull { it.channelId == "news_push" } }
        val tap = shadowOf(push.contentIntent).savedIntent
        assertEquals(NotifySplashActivity::class.java.name, tap.component?.className)
        assertEquals(2, tap.getIntExtra("intent_param_from", 0))
        assertEquals(50001L, tap.getLongExtra("intent_param_news_id", 0))
        assertEquals("New footbridge opens over the Riverton canal", shadowOf(push).contentTitle)

        // The full-screen card shows the pushed article.
        val card = Robolectric.buildActivity(NormalPushActivity::class.java, shadowOf(push.fullScreenIntent).savedIntent).setup().get()
        assertEquals("New footbridge opens over the Riverton canal",
            await { card.findViewById<TextView>(R.id.tv_title)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        // A tap on the card's headline opens the article and closes the card.
        val title = card.findViewById<TextView>(R.id.tv_title)
        val at = IntArray(2).also { title.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            card.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + title.width / 2f, at[1] + title.height / 2f, 0))
        }
        val open = shadowOf(card).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, open.component?.className)
        assertEquals(50001L, open.getLongExtra("intent_param_news_id", 0))
        assertTrue(card.isFinishing)

        // The resident bar's refresh keeps the backend's push news; the Notifications tab's push history lists them.
        runBlocking { PushDataSource.instance.getResidentNewsData(PushReq(1, ""), 10, true, 0) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val history = PushNewsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, history).commitNow()
        val row = await { history.adapter!!.items.indexOfFirst { it is FeedNotice.PushNewsNotice }.takeIf { it >= 0 } }
        val list = history.binding!!.list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals((history.adapter!!.items[row] as FeedNotice.PushNewsNotice).news.title,
            list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.news_title_small).text.toString())
    }

    @Test
    fun weatherPushCardShowsTheCitysWeather() {
        CityLocator.saveCurrentCity(true, City("KR", "KR", 37.57, 126.98, "Riverton", "North Province", "Riverton", "North Province", serviceCityId = "101"), false)
        MMKVWeatherRepository.currentWeather = null
        val now = runBlocking { MMKVWeatherRepository.getWeather() }!!
        // On a locked screen the weather push's full-screen card is today's weather (style 1).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val card = Robolectric.buildActivity(WeatherPushActivity::class.java, PushIntentFactory.weatherCard(1)).setup().get()
        await { card.findViewById<TextView>(R.id.tv_location)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Riverton", card.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals(now.current!!.main!!.tempDes, card.findViewById<TextView>(R.id.tv_temperature).text.toString())
    }

    @Test
    fun twoNewsPushesInARowEachOpenTheirOwnPush() {
        val context = RuntimeEnvironment.getApplication()
        // Push ids 10 and 11 with indices 2 and 1, under one style.
        val first = PushIntentFactory.createPendingIntent(context, 10, 30015, 2, null)!!
        PushIntentFactory.createPendingIntent(context, 11, 30015, 1, null)
        assertEquals(10, shadowOf(first).savedIntent.getIntExtra("intent_key_push_id", 0))
    }

    @Test
    fun theMorningPaperCardStillOpensTheMorningPaperOnceTheNightPaperIsBuilt() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val morning = PushIntentFactory.morningPaperIntent(context, true)!!
        PushIntentFactory.morningPaperIntent(context, false)
        assertTrue(shadowOf(morning).savedIntent.getBooleanExtra("isMorningPaper", false))
    }
}
